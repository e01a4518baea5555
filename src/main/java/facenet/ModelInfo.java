package facenet;

/**
 * A face-embedding model in the assets: its file, embedding size, input size and the thresholds
 * under which two embeddings count as the same face.
 */
public class ModelInfo {
    public final String name;
    public final String assetsFilename;
    public final float cosineThreshold;
    public final float l2Threshold;
    public final int outputDims;
    public final int inputDims;

    public ModelInfo(String name, String assetsFilename, float cosineThreshold, float l2Threshold,
                     int outputDims, int inputDims) {
        this.name = name;
        this.assetsFilename = assetsFilename;
        this.cosineThreshold = cosineThreshold;
        this.l2Threshold = l2Threshold;
        this.outputDims = outputDims;
        this.inputDims = inputDims;
    }
}
