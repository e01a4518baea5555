package facenet;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * Runs the face-embedding model of a ModelInfo on face crops. The model file is read from the
 * assets when built; without it no embedding is made (getFaceEmbedding gives an empty array).
 */
public class FaceNetModel {
    private final ModelInfo modelInfo;
    private Interpreter interpreter;

    public FaceNetModel(Context context, ModelInfo modelInfo, boolean useGpu, boolean useXNNPack) {
        this.modelInfo = modelInfo;
        try {
            try (AssetFileDescriptor fd = context.getAssets().openFd(modelInfo.assetsFilename);
                 FileInputStream stream = new FileInputStream(fd.getFileDescriptor());
                 FileChannel channel = stream.getChannel()) {
                interpreter = new Interpreter(channel.map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength()));
            }
            interpreter.setNumThreads(4);
        } catch (IOException e) {
            Logger.warn("FaceNetModel", "model " + modelInfo.assetsFilename + " not loaded: " + e.getMessage());
            interpreter = null;
        }
    }

    public ModelInfo getModelInfo() {
        return modelInfo;
    }

    /**
     * The embedding of one face crop, scaled to the model's input size and standardised.
     */
    public float[] getFaceEmbedding(Bitmap face) {
        if (interpreter == null) {
            return new float[0];
        }
        int size = modelInfo.inputDims;
        Bitmap scaled = Bitmap.createScaledBitmap(face, size, size, true);
        int[] pixels = new int[size * size];
        scaled.getPixels(pixels, 0, size, 0, 0, size, size);
        float[] values = new float[size * size * 3];
        float sum = 0f;
        for (int i = 0; i < pixels.length; i++) {
            values[i * 3] = (pixels[i] >> 16) & 0xFF;
            values[i * 3 + 1] = (pixels[i] >> 8) & 0xFF;
            values[i * 3 + 2] = pixels[i] & 0xFF;
            sum += values[i * 3] + values[i * 3 + 1] + values[i * 3 + 2];
        }
        float mean = sum / values.length;
        float variance = 0f;
        for (float v : values) {
            variance += (v - mean) * (v - mean);
        }
        float std = (float) Math.max(Math.sqrt(variance / values.length), 1.0 / Math.sqrt(values.length));
        ByteBuffer input = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
        for (float v : values) {
            input.putFloat((v - mean) / std);
        }
        input.rewind();
        float[][] output = new float[1][modelInfo.outputDims];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, output);
        interpreter.runForMultipleInputsOutputs(new Object[]{input}, outputs);
        return output[0];
    }
}
