// Stand-in for Play Core's InstallStatus constant that the app reads.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;
}
