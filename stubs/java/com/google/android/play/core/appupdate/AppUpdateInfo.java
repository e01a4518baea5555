// Stand-in for Play Core's appupdate.AppUpdateInfo, not the real one: what the store says about an update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    /** updateAvailability(): 0 unknown, 1 not available, 2 available, 3 in progress. */
    public static final int UPDATE_NOT_AVAILABLE = 1;

    private final int updateAvailability;
    private final int installStatus;

    public AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Whether an update of that type (0 flexible, 1 immediate) may be started: only when one is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == 2;
    }
}
