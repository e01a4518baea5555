// Stand-in for CameraX's ImageInfo, not the real one.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
