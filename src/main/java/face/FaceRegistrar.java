/*
 * Stateless singleton factory; each create call builds a new d_2 from the MlKitContext found in
 * the given component container.
 */
package face;

import components.ComponentContainer;
import components.ComponentFactory;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.face.internal.d_2;

public final class FaceRegistrar implements ComponentFactory {
    public static final FaceRegistrar INSTANCE = new FaceRegistrar();

    private FaceRegistrar() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        return new d_2(container.get(MlKitContext.class));
    }
}
