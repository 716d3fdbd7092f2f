/*
 * Supplies the activity's ViewModel store on demand, reading it from the activity at each call.
 */
package fr.ixsadex.widget.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
