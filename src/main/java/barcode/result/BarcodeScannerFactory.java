package barcode.result;

import components.ComponentContainer;
import components.ComponentFactory;

import com.google.mlkit.common.sdkinternal.MlKitContext;

/**
 * Holds no state, so one shared INSTANCE serves every container, and each create call returns a
 * new object.
 */
public final class BarcodeScannerFactory implements ComponentFactory {
    public static final BarcodeScannerFactory INSTANCE = new BarcodeScannerFactory();

    private BarcodeScannerFactory() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Fetches the MlKitContext dependency from the container on every call instead of caching it.
        return new com.google.mlkit.vision.barcode.internal.e_2(container.get(MlKitContext.class));
    }
}
