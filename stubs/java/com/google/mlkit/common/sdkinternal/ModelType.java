// Stand-in for ML Kit's internal ModelType enum, not the real one: the app only names the type.
package com.google.mlkit.common.sdkinternal;

public enum ModelType {
    UNKNOWN, BASE, CUSTOM
}
