package com.callevik.android.enums;

/**
 * Whether a tracker runs; stored by name in ModelTracker.trackerState.
 */
public enum TrackerState {
    ON, OFF
}
