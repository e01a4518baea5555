// Stand-in for ML Kit's internal BaseModel enum, not the real one: the app only names the type (as an EnumMap key).
package com.google.mlkit.common.sdkinternal.model;

public enum BaseModel {
}
