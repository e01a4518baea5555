// Stand-in for CameraX's UseCase (androidx.camera:camera-core), not the real one: what can be bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {
    }
}
