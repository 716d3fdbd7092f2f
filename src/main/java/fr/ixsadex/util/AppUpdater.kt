/*
 * Checks Play for an app update and runs it as either a forced (immediate) or an optional
 * (flexible) flow, with Firebase Remote Config choosing between them. fetchRemoteForUpdateType
 * compares the installed version name with a remote minimum. It also stores the remote day
 * interval that later limits how often runFlexibleUpdate prompts. Every flow is started through
 * intentSender, which passes Play's IntentSender to an activity-result launcher registered in
 * init, so an instance must be built before the activity is started. A finished flexible download
 * is installed by installStateUpdatedListener, which handleDestroyState unregisters.
 */
package fr.ixsadex.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import fr.ixsadex.BuildConfig
import fr.ixsadex.R
import fr.ixsadex.activity.SplashscreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds

class AppUpdater(private val context: Context, private val activity: ComponentActivity) {

  private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
  private lateinit var intentSender: IntentSenderForResultStarter
  /**
   * Runs the 3-second wait before completeUpdate off the main thread.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.IO)

  private val appUpdateManager = AppUpdateManagerFactory.create(context)
  private val prefs = PrefRepository(context)
  /**
   * Remote day interval between flexible prompts. It stays -1 until fetchRemoteForUpdateType
   * completes, and with -1 canShowFlexibleUpdateDialog compares the elapsed time against
   * -86,400,000 ms, so the prompt is allowed.
   */
  private var nbDays = -1L

  enum class APPUPDATE { IMMEDIATE, FLEXIBLE }

  /**
   * Reacts only to DOWNLOADED: it shows a toast, waits 3 seconds, then asks Play to install the
   * downloaded update through completeUpdate.
   */
  private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
    if (state.installStatus() == InstallStatus.DOWNLOADED) {
      Toast.makeText(context, R.string.force_update_download_finish, Toast.LENGTH_LONG).show()
      coroutineScope.launch {
        delay(3.seconds)
        completeUpdate()
      }
    }
  }

  /**
   * Both steps run at construction: registerForActivityResult must be called before the activity
   * is started, and fetchRemoteForUpdateType relies on firebaseRemoteConfig already being set.
   */
  init {
    initRemoteConfig()
    registerUpdateFlowResultLauncher(activity)
  }

  private fun initRemoteConfig() {
    firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    // Built with no options, so the library's default settings apply.
    val configSettings = FirebaseRemoteConfigSettings.Builder().build()
    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
  }

  private fun registerUpdateFlowResultLauncher(activity: ComponentActivity) {
    val updateFlowResultLauncher =
        activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()) { result ->
              when (result.resultCode) {
                Activity.RESULT_OK -> {}
                Activity.RESULT_CANCELED -> {
                  when (activity) {
                    is SplashscreenActivity -> runImmediateUpdate()
                    else -> {}
                  }
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {}
                else -> {}
              }
            }
    intentSender =
        object : IntentSenderForResultStarter {
          // Adapts Play's legacy start-for-result call to the launcher. requestCode, extraFlags
          // and options are dropped, so results are told apart only by their result code.
          override fun startIntentSenderForResult(
              intent: IntentSender,
              requestCode: Int,
              fillInIntent: Intent?,
              flagsMask: Int,
              flagsValues: Int,
              extraFlags: Int,
              options: Bundle?,
          ) {
            val request =
                IntentSenderRequest.Builder(intent).setFillInIntent(fillInIntent).setFlags(
                    flagsValues,
                    flagsMask,
                )
                    .build()
            updateFlowResultLauncher.launch(request)
          }
        }
  }

  /**
   * Suspends until the Remote Config fetch completes. The listener runs whether or not the fetch
   * succeeded and reads the values then active. Returns IMMEDIATE only when the installed version
   * is strictly lower than android_app_version, e.g. 2.3 against 2.4; otherwise returns FLEXIBLE.
   */
  suspend fun fetchRemoteForUpdateType(): APPUPDATE {
    return suspendCoroutine { continuation ->
      firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { _ ->
        val forceToUpdateVersionName = firebaseRemoteConfig.getString("android_app_version")
        nbDays = firebaseRemoteConfig.getLong("nbDays")
        // Version names are compared component by component as numbers.
        if (isVersionLower(BuildConfig.VERSION_NAME, forceToUpdateVersionName)) {
          continuation.resume(APPUPDATE.IMMEDIATE)
        } else {
          continuation.resume(APPUPDATE.FLEXIBLE)
        }
      }
    }
  }

  /**
   * Splits on dots, keeps each part's leading digits, treats a part without any as 0, and pads the
   * shorter list with zeros. Example: "2.10.1-beta" gives [2, 10, 1] and "2.11" gives [2, 11]; at
   * index 1, 10 < 11, so the result is true. "1.2" and "1.2.0" compare equal and give false.
   */
  private fun isVersionLower(current: String, target: String): Boolean {
    val currentParts = current.split(".").map { part -> part.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
    val targetParts = target.split(".").map { part -> part.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(currentParts.size, targetParts.size)) {
      val currentPart = currentParts.getOrElse(i) { 0 }
      val targetPart = targetParts.getOrElse(i) { 0 }
      if (currentPart != targetPart) return currentPart < targetPart
    }
    return false
  }

  /**
   * Starts the forced flow only if Play reports an available update that allows the immediate
   * type; otherwise nothing happens and no result reaches the launcher.
   */
  fun runImmediateUpdate() {
    appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
      val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
      val isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
      if (isUpdateAvailable && isUpdateAllowed) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            intentSender,
            ImmediateUpdateRequestCode,
        )
      }
    }
  }

  /**
   * Registers the listener and starts the flow only when nbDays have passed since the last prompt.
   * The prompt date is saved right after the flow starts, so the following nbDays days are
   * skipped.
   */
  fun runFlexibleUpdate() {
    if (canShowFlexibleUpdateDialog(nbDays)) {
      appUpdateManager.registerListener(installStateUpdatedListener)
      appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
        val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        val isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        if (isUpdateAvailable && isUpdateAllowed) {
          appUpdateManager.startUpdateFlowForResult(
              appUpdateInfo,
              AppUpdateType.FLEXIBLE,
              intentSender,
              FlexibleUpdateRequestCode,
          )
          prefs.setLastFlexibleUpdateDisplayed(Date())
        }
      }
    }
  }

  /**
   * With no stored date the prompt is allowed. Example: with nbDays 7, a last prompt 8 days ago
   * gives 8 days ≥ 7 days, so true; a last prompt 3 days ago gives false.
   */
  private fun canShowFlexibleUpdateDialog(nbDays: Long): Boolean {
    val lastDisplayedDate = prefs.getLastFlexibleUpdateDisplayed()
    return lastDisplayedDate?.let {
      System.currentTimeMillis() - lastDisplayedDate.time >= TimeUnit.DAYS.toMillis(nbDays)
    }
        ?: true
  }

  internal fun completeUpdate() {
    appUpdateManager.completeUpdate()
  }

  /**
   * If an immediate flow started by the app is still in progress, reopens it so it covers the
   * activity again.
   */
  fun handleResumeState() {
    // Resume an immediate update that is already in progress.
    appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
      if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
        appUpdateManager.startUpdateFlowForResult(
            info,
            AppUpdateType.IMMEDIATE,
            intentSender,
            ImmediateUpdateRequestCode,
        )
      }
    }
  }

  fun handleDestroyState() {
    // Unregister instance for flexible update and avoid memory leaks
    appUpdateManager.unregisterListener(installStateUpdatedListener)
  }

  /**
   * Passed to startUpdateFlowForResult; intentSender ignores request codes.
   */
  companion object {
    private const val FlexibleUpdateRequestCode = 123
    private const val ImmediateUpdateRequestCode = 123
  }
}
