/*
 * Supplies the activity's default ViewModel factory on demand, reading it from the activity at
 * each call rather than once at construction.
 */
package fr.ixsadex.widget.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
