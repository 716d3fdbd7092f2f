/*
 * Immutable pair of battery status and plug state; the no-argument form yields BatteryManager's
 * unknown status with plugged 0.
 */
package io.brilebex.android.sdk.model;

import android.os.BatteryManager;

public class BatteryInfo {

    private final int status;
    private final int plugged;

    public BatteryInfo() {
        status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        plugged = 0;
    }

    /**
     * Values are stored as given, with no range checks.
     */
    public BatteryInfo(int status, int plugged) {
        this.status = status;
        this.plugged = plugged;
    }

    public int getPlugged() {
        return plugged;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BatteryInfo(status=" + getStatus() + ", plugged=" + getPlugged() + ")";
    }
}
