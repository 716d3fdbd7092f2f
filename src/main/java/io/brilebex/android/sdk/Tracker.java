package io.brilebex.android.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * @deprecated Use {@link Brilebex} class instead.
 */
@Deprecated
public final class Tracker {
  /**
   * Static-only holder; the private constructor prevents instances.
   */
  private Tracker() {
  }
  
  /**
   * @deprecated Use {@link Brilebex#start(Application, String)} instead.
   */
  @Deprecated
  public static void start(@NonNull Context context,
                            String partnerName) {
    // Delegates to the Context overload, which casts, so context must be the Application.
    Brilebex.start(context, partnerName);
  }
}
