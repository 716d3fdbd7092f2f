// Stand-in for Play Core's InstallState: the install status that the app reads.
package com.google.android.play.core.install;

public interface InstallState {
    int installStatus();
}
