/*
 * Remembers when a flexible update was last shown. The Date is written into private shared
 * preferences as a Gson JSON string and parsed back on read, with null when nothing has been
 * stored.
 */
package fr.ixsadex.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.Date

class PrefRepository(private val context: Context) {

    private val pref: SharedPreferences = context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE)
    private val editor = pref.edit()
    private val gson = Gson()

    private fun put(key: String, value: String) {
        // commit() writes synchronously, so a read right after this call sees the value. The one
        // editor is reused for every write.
        editor.putString(key, value).commit()
    }

    /**
     * default ""
     */
    private fun getString(key: String): String {
        return pref.getString(key, "")!!
    }

    fun setLastFlexibleUpdateDisplayed(date: Date) {
        put("PREF_LAST_DISPLAYED_FLEXIBLE", gson.toJson(date))
    }

    /**
     * An empty stored string, which getString returns for a missing key, means the date was never
     * set and gives null.
     */
    fun getLastFlexibleUpdateDisplayed(): Date? =
        if (getString("PREF_LAST_DISPLAYED_FLEXIBLE").isNotEmpty()) gson.fromJson(
            getString(
                "PREF_LAST_DISPLAYED_FLEXIBLE"
            ), Date::class.java
        ) else null

}
