// Stand-in for ML Kit's internal MlKitContext, not the real one: only a type the app's glue holds.
package com.google.mlkit.common.sdkinternal;

public class MlKitContext {
    private MlKitContext() {
    }
}
