package io.brilebex.android.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import io.brilebex.android.sdk.util.Logger;
import io.brilebex.android.sdk.util.Prefs;

/**
 * Entry point of the SDK.
 * <p>
 * Write {@code Brilebex.start(this, "partnerName");} in your {@code Application}'s {@code onCreate} method.
 * </p>
 */
public abstract class Brilebex {
  
  private static final String TAG = Brilebex.class.getSimpleName();
  
  public static final int IAB_VENDOR_ID = 368;
  
  public static boolean debugMode = false;
  
  @Nullable
  private static Brilebex instance = null;
  
  /**
   * Protected so SdkEvents and NoOpBrilebex can extend it; callers get the instance through get().
   */
  protected Brilebex() {
  }
  
  /**
   * Starts only in the app's main process and on API 16 (JELLY_BEAN) or later. Any other process
   * of the same app gets the no-op instance.
   */
  private static boolean isSupported(@NonNull Application app) {
    if (!isMainProcess(app)) {
      return false;
    }
    
    int currentapiVersion = Build.VERSION.SDK_INT;
    return currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN;
  }
  
  /**
   * The main process is named after the package. A null process name counts as not main.
   */
  private static boolean isMainProcess(@NonNull Context context) {
    return context.getPackageName().equals(getCurrentProcessName(context));
  }
  
  @Nullable
  private static String getCurrentProcessName(@NonNull Context context) {
    // Stays null when no running process has this pid, or when any exception is thrown during the
    // lookup.
    String processName = null;
    try {
      int pid = android.os.Process.myPid();
      
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (manager != null) {
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
          if (processInfo.pid == pid) {
            processName = processInfo.processName;
            break;
          }
        }
      }
    } catch (Exception ignore) {
    }
    return processName;
  }
  
  @NonNull
  public synchronized static Brilebex get() {
    // Before start(...), each call returns a fresh no-op object and stores nothing, so
    // setDebugMode is still allowed.
    if (instance == null) {
      Log.e(TAG, "start(...) must be called before get()");
      return new NoOpBrilebex();
    }
    return instance;
  }
  
  /**
   * <p>
   * This method needs to be called in your {@link Application} instance.
   * </p>
   * <p>
   * The opt-in defaults to true when none has been stored yet.
   * </p>
   */
  public static void start(@NonNull Application application,
                           String partnerName) {
    start(application, partnerName, true);
  }
  
  /**
   * <p>
   * This method needs to be called in your {@link Application} instance.
   * </p>
   * <p>
   * The SDK only starts in the main process and on API 16 and above; otherwise a no-op instance is used.
   * {@code defaultOptin} is stored when no opt-in has been stored yet.
   * </p>
   */
  public static void start(@NonNull Application application,
                           String partnerName, boolean defaultOptin) {
    // An unsupported process or API level falls through to the no-op instance below.
    if (isSupported(application)) {
      try {
        Prefs.setPartnerName(application, partnerName);
        
        // A stored opt-in, including false, is kept. defaultOptin is written only when nothing is
        // stored yet.
        if (Prefs.getOptin(application, null) == null) {
          Logger.info(TAG, "No opt-in setted, use the default value: " + defaultOptin);
          Prefs.setOptin(application, defaultOptin);
        }
        
        if (debugMode) {
          Toast.makeText(application, "Debug mode (Brilebex#setDebugMode(...)) is enable in Brilebex SDK, please disable it in production environement", Toast.LENGTH_LONG).show();
        }
        
        // Only a fully successful start reaches this return. Any error below leaves the no-op
        // instance in place.
        instance = new SdkEvents(application);
        return;
      } catch (NoClassDefFoundError e) {
        Logger.error(TAG, "Class not found", e);
      } catch (Exception e) {
        Logger.error(TAG, "Unexpected error start(%s, %s)", application, partnerName, e);
      }
    }
    
    instance = new NoOpBrilebex();
  }
  
  
  /**
   * @deprecated Use {@link Brilebex#start(Application, String)} instead.
   */
  @Deprecated
  public static void start(@NonNull Context context, String partnerName) {
    // Throws ClassCastException unless context is the Application object itself.
    Brilebex.start(((Application) context), partnerName);
  }
  
  /**
   * This method needs to be called before {@link #start(Application, String)}.
   *
   * @param enable true to enable, false to disable.
   */
  public static void setDebugMode(boolean enable) {
    // Any stored instance blocks the change, including the no-op one, because start() reads the
    // flag.
    if (instance != null) {
      throw new UnsupportedOperationException("You need to call Brilebex#setDebugMode(...) before Brilebex#start(...)");
    }
    debugMode = enable;
  }
  
  /**
   * <p>
   * This method allows the user to enable or disable data collection.
   * </p>
   *
   * @param optin Enable data collection or not.
   * @see #start(Application, String)
   */
  public abstract void setOptin(boolean optin);
  
  /**
   * @return True if the user enabled data collection.
   * @see #start(Application, String)
   */
  public abstract boolean isOptin();
  
  /**
   * <p>
   * Starts the workflow requesting user opt-in.
   * </p>
   *
   * @param context the user context.
   * @see #start(Application, String)
   */
  public abstract void startLocationPermissionWorkflow(Context context, boolean force);
  
  /**
   * <p>
   * Display a default workflow to request user opt-in.
   * </p>
   *
   * @param context the user context.
   * @see #start(Application, String)
   */
  public abstract void startLocationPermissionWorkflow(Context context);
  
  /**
   * @deprecated Use {@link #startLocationPermissionWorkflow(Context, boolean)} or {@link #startLocationPermissionWorkflow(Context)}
   */
  @Deprecated
  public abstract void displayOptinDialog(FragmentActivity context, boolean dialog);
  
  /**
   * @deprecated Use {@link #startLocationPermissionWorkflow(Context, boolean)} or {@link #startLocationPermissionWorkflow(Context)}
   */
  @Deprecated
  public abstract void displayOptinDialog(FragmentActivity context);
}
