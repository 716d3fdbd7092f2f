/*
 * Declares an empty generic abstract base on ComponentActivity, adding no members or behaviour.
 */
package fr.ixsadex.widget.ui

import androidx.activity.ComponentActivity

abstract class AppWidgetConfigurationActivityAbstract<T> : ComponentActivity() {

}
