/*
 * Base for home-screen widget providers that draw forecast, vigilance, loading, error and setup
 * states into RemoteViews. Both a system update and the custom force-update broadcast that
 * refreshAllWidgets sends lead to update. update builds fresh RemoteViews from layoutId and gives
 * WidgetManager callbacks that edit those views and push them to every id in appWidgetIds.
 * onReceive must run first, because it sets ctx and appWidgetManager, which every later step
 * reads. Tap targets are PendingIntents that either open the splash activity or re-send the
 * force-update broadcast to widgetComponent.
 */
package fr.ixsadex.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import fr.ixsadex.R
import fr.ixsadex.activity.SplashscreenActivity_
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.Ville
import fr.ixsadex.bean.enums.VigilanceSeverity

abstract class BaseWidget : AppWidgetProvider() {
    /**
     * Subclasses supply view ids from their own layout. rootView takes whole-widget taps,
     * cacheView shows status text in place of containerView, and vigiIconView shows the alert
     * badge.
     */
    abstract val rootView: Int
    abstract val vigiIconView: Int
    abstract val cacheView: Int
    abstract val containerView: Int
    abstract val layoutId: Int
    abstract fun updateContent(remoteViews: RemoteViews, previsionFull: PrevisionFull)
    /**
     * Every updateAppWidget call here targets these ids, not the ids passed to onUpdate.
     */
    abstract val appWidgetIds: IntArray
    abstract val widgetComponent: ComponentName

    private val refreshView = R.id.widget_icon_refresh
    /**
     * Replaced on each update. The refresh branch of loading writes its click intent into this
     * field, which holds the same object that update passes in.
     */
    private lateinit var remoteViews: RemoteViews
    lateinit var ctx: Context
    lateinit var appWidgetManager: AppWidgetManager


    /**
     * The fields are set before super.onReceive, because the platform dispatches onUpdate from
     * there and update reads them.
     */
    override fun onReceive(context: Context, intent: Intent) {
        ctx = context
        appWidgetManager = AppWidgetManager.getInstance(context)
        // The custom action is handled here because AppWidgetProvider.onReceive only dispatches
        // the standard widget actions.
        if (intent.action == "fr.ixsadex.ACTION_WIDGET_FORCE_UPDATE") {
            update()
        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Ignores its arguments and relies on the fields set in onReceive and on the subclass's
     * appWidgetIds.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        update()
    }

    private fun update() {
        // A new RemoteViews per update means each refresh starts from the layout's defaults
        // instead of earlier visibility and click settings.
        remoteViews = RemoteViews(ctx.packageName, layoutId)
        val mgr = WidgetManager()
        mgr.loading = { loading(remoteViews, it) }
        mgr.configure = { needConfiguration(remoteViews) }
        mgr.dataFailed = { dataFailed(remoteViews, it) }
        // Fills the content, then sets the city tap target, then pushes once, so the new data and
        // its city intent reach the screen together.
        mgr.updateContent = {
            updateContent(remoteViews, it)
            setPendingIntentForCity(remoteViews, it.ville)
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
        }
        mgr.updateVigi = { setVigi(remoteViews, it) }
        mgr.update()
    }

    /**
     * On failure the message resource replaces the content, and a tap anywhere on rootView sends a
     * force-update to retry.
     */
    private fun dataFailed(remoteViews: RemoteViews, message: Int) {
        remoteViews.setViewVisibility(refreshView, View.GONE)
        remoteViews.setViewVisibility(cacheView, View.VISIBLE)
        remoteViews.setViewVisibility(containerView, View.GONE)
        remoteViews.setTextViewText(cacheView, ctx.getText(message).toString())
        setPendingIntentForRefresh(remoteViews, rootView)
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    private fun loading(remoteViews: RemoteViews, isFirstLoading: Boolean) {
        // The first load shows only the loading text. Later loads keep the content visible and
        // wire the refresh icon to force an update.
        if (isFirstLoading) {
            remoteViews.setViewVisibility(refreshView, View.GONE)
            remoteViews.setViewVisibility(cacheView, View.VISIBLE)
            remoteViews.setViewVisibility(containerView, View.GONE)
            remoteViews.setTextViewText(cacheView, ctx.getText(R.string.widget_text_initial_loading))
        } else {
            remoteViews.setViewVisibility(refreshView, View.VISIBLE)
            setPendingIntentForRefresh(this.remoteViews, this.refreshView)
            remoteViews.setViewVisibility(cacheView, View.GONE)
            remoteViews.setViewVisibility(containerView, View.VISIBLE)
        }
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    /**
     * Affiche le texte de configuration et ouvre l'application au clic
     */
    private fun needConfiguration(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(cacheView, View.VISIBLE)
        remoteViews.setViewVisibility(containerView, View.GONE)
        remoteViews.setTextViewText(cacheView, ctx.getText(R.string.widget_no_city).toString())
        setPendingIntentForConfiguration(remoteViews)
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    /**
     * Affiche une vigilance si elle est présente
     */
    private fun setVigi(remoteViews: RemoteViews, severity: VigilanceSeverity?) {
        // A non-null severity shows the icon and picks the orange or red drawable, and any other
        // severity hides it again. A null severity is hidden through the elvis branch, because
        // also returns the non-null value.
        severity?.also {
            remoteViews.setViewVisibility(vigiIconView, View.VISIBLE)
            when (severity) {
                VigilanceSeverity.ORANGE -> remoteViews.setImageViewResource(vigiIconView, R.drawable.widget_vigi_orange)
                VigilanceSeverity.RED -> remoteViews.setImageViewResource(vigiIconView, R.drawable.widget_vigi_red)
                else -> remoteViews.setViewVisibility(vigiIconView, View.GONE)
            }
        } ?: remoteViews.setViewVisibility(vigiIconView, View.GONE)
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    /**
     * Le clic sur le widget ouvre l'application
     */
    private fun setPendingIntentForConfiguration(remoteViews: RemoteViews) {
        activityPendingIntentOf(remoteViews) {
            it.setClassName(ctx.packageName, SplashscreenActivity_::class.java.name)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("startFromWidget", true)
        }
    }

    /**
     * Le clic sur le widget ouvre l'application avec la ville du widget
     */
    private fun setPendingIntentForCity(remoteViews: RemoteViews, ville: Ville) {
        activityPendingIntentOf(remoteViews) {
            it.setClassName(ctx.packageName, SplashscreenActivity_::class.java.name)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("startFromWidget", true)
                .putExtra("widgetExtraCityType", ville.latitude).putExtra("widget_extra_city_name", ville.nom)
                .putExtra("widgetExtraCityIndicatif", ville.longitude)
        }
    }

    /**
     * Le clic sur le refresh du widget déclenche la mise a jour des données
     */
    private fun setPendingIntentForRefresh(remoteViews: RemoteViews, viewId: Int) {
        broadcastPendingIntentOf(remoteViews, viewId) {
            // The action makes onReceive call update directly, and the ids extra carries this
            // provider's appWidgetIds.
            it.setComponent(widgetComponent)
                .setAction("fr.ixsadex.ACTION_WIDGET_FORCE_UPDATE")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        }
    }

    private fun activityPendingIntentOf(remoteViews: RemoteViews, intentFactory: (Intent) -> Intent) {
        pendingIntentOf(remoteViews, rootView, intentFactory) {
            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents
                // that match apart from extras and replaces its extras. The configuration and city
                // intents therefore share it, with the latest extras in effect.
                PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }

    private fun broadcastPendingIntentOf(remoteViews: RemoteViews, viewId: Int, intentFactory: (Intent) -> Intent) {
        pendingIntentOf(remoteViews, viewId, intentFactory) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getBroadcast(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }

    private fun pendingIntentOf(
            remoteViews: RemoteViews,
            viewId: Int,
            intentFactory: (Intent) -> Intent,
            pendingIntentFactory: (Intent) -> PendingIntent) {
        // Starts from an empty Intent, lets intentFactory fill it, wraps it with
        // pendingIntentFactory and binds the result as the click action of viewId.
        return remoteViews.setOnClickPendingIntent(viewId, Intent().let(intentFactory).let(pendingIntentFactory))
    }
}
