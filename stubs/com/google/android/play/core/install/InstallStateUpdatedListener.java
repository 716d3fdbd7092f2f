// Stand-in for Play Core's InstallStateUpdatedListener (never called here: no update is installed).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
