/*
 * Keeps the MlKitContext given at construction together with a GmsLogger tagged common, and
 * exposes no methods.
 */
package mlkit.common;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.mlkit.common.sdkinternal.MlKitContext;

public final class CommonComponent {

    private final MlKitContext sdkInternal;
    private final GmsLogger logger = new GmsLogger("common");

    public CommonComponent(MlKitContext sdkInternal) {
        this.sdkInternal = sdkInternal;
    }
}
