package facenet;

/**
 * The face-embedding models the camera can use.
 */
public final class Models {
    private Models() {
    }

    /** FaceNet: 160x160 input, 128 values per face. */
    public static ModelInfo faceNetModelInfo() {
        return new ModelInfo("FaceNet", "facenet.tflite", 0.4f, 10f, 128, 160);
    }
}
