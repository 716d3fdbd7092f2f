/*
 * Implements Subscriber on Firebase Cloud Messaging topics: each call starts an asynchronous
 * subscribe or unsubscribe task and reports the outcome to the callback once that task completes.
 */
package fr.ixsadex.messenging

import com.google.firebase.messaging.FirebaseMessaging
import fr.ixsadex.util.MFLog

class FcmSubscriber : Subscriber {
    private fun getFcmInstance() = FirebaseMessaging.getInstance()

    override fun subscribe(topic: String, done: ((Boolean) -> Unit)) {
        getFcmInstance().subscribeToTopic(topic).addOnCompleteListener {
            if (it.isSuccessful) {
                MFLog.d("subscribed to $topic")
            } else {
                MFLog.d("subscription failed")
            }
            // done runs for success and failure alike and carries the task's result.
            done(it.isSuccessful)
        }
    }

    override fun unsubscribe(topic: String, done: ((Boolean) -> Unit)) {
        getFcmInstance().unsubscribeFromTopic(topic).addOnCompleteListener {
            if (it.isSuccessful) {
                MFLog.d("unsubscribed to $topic")
            } else {
                MFLog.d("unsubscription failed")
            }
            done(it.isSuccessful)
        }
    }
}
