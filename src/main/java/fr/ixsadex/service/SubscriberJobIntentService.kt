/*
 * Runs subscription and channel setup off the main thread. Callers pass a SubscriberWork value to
 * enqueueWork, which stores its label as the "label" extra. onHandleWork matches that extra back
 * to either refreshing the red vigilance and predict subscriptions or creating the four
 * notification channels.
 */
package fr.ixsadex.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import fr.ixsadex.messenging.NautilusNotification
import fr.ixsadex.messenging.PredictNotification
import fr.ixsadex.messenging.VigilanceOrangeNotification
import fr.ixsadex.messenging.VigilanceRedNotification
import fr.ixsadex.messenging.VigilanceSubscription

class SubscriberJobIntentService : JobIntentService() {

    companion object {
        /**
         * The label is the only thing carried in the intent, so each value must stay distinct for
         * onHandleWork to tell them apart.
         */
        enum class SubscriberWork(val label: String) {
            SUBSCRIPTION("subscription"),
            CREATE_CHANNELS("create_channels")
        }
        fun enqueueWork(context: Context, work: SubscriberWork) {
            val intent = Intent().apply {
                putExtra("label", work.label)
            }
            // JobIntentService expects the same job id for every enqueue of a given service class,
            // so 3080 must not change between calls.
            JobIntentService.enqueueWork(context, SubscriberJobIntentService::class.java, 3080, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // A missing or unknown label matches no branch and the work finishes without doing
        // anything.
        when (intent.getStringExtra("label")) {
            SubscriberWork.SUBSCRIPTION.label -> VigilanceSubscription(applicationContext).updateVigilancesRedAndPredictSubscriptions()
            SubscriberWork.CREATE_CHANNELS.label -> {
                PredictNotification.setupChannel(applicationContext)
                VigilanceOrangeNotification.setupChannel(applicationContext)
                VigilanceRedNotification.setupChannel(applicationContext)
                NautilusNotification.setupChannel(applicationContext)
            }
        }
    }
}
