package mlkit.common;

import com.google.android.gms.internal.mlkit_common.b0_2;
import com.google.android.gms.internal.mlkit_common.j0_2;
import com.google.mlkit.common.sdkinternal.i_2;

/**
 * Each instance keeps the sdkInternal it was given and its own logger created with the "common"
 * name.
 */
public final class CommonComponent {

    private final i_2 sdkInternal;
    private final b0_2 logger = j0_2.b("common");

    public CommonComponent(i_2 sdkInternal) {
        this.sdkInternal = sdkInternal;
    }
}
