package fr.ixsadex.widget.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.utils.UIUtils
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PhoneUnlockedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val now = Date()
            val preference = PreferenceManager.getDefaultSharedPreferences(it)
            val lastUpdateDate = preference.getLong("PhoneUnlocked.LastUpdate", 0)

            // The value is in seconds: 20 minutes since the last refresh gives
            // 1200, above the 900 threshold. With no stored time, 0 makes the first unlock pass.
            val seconds = (now.time - lastUpdateDate) / 1000
            // If the phone is unlocked too frequently,
            // we avoid refreshing data
            if (seconds > 60 * 15) {
                if (intent?.action == Intent.ACTION_USER_PRESENT) {
                    MFLog.d("Phone unlocked")
                    MainScope().launch {
                        UIUtils.updateAllWidgets(it, showLoading = false)
                        val editor = preference.edit()
                        // The time is saved only after updateAllWidgets returns, so a refresh that
                        // throws keeps the old time.
                        editor.putLong("PhoneUnlocked.LastUpdate", now.time)
                        editor.apply()
                    }
                }
            } else {
                MFLog.d("Last Phone Unlocked under 15 minutes: $seconds secondes")
            }

        }
    }
}
