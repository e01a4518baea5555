package tflite;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TFLite classifier of the face-mask model: the model file and the label map (one label a line)
 * come from the assets; the input is an inputSize square bitmap.
 */
public class MaskClassifier implements Classifier {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private Interpreter interpreter;
    private final List<String> labels = new ArrayList<>();
    private int inputSize;
    private boolean quantized;
    private ByteBuffer imgData;
    private int[] intValues;

    private MaskClassifier() {
    }

    public static Classifier create(AssetManager assetManager, String modelFileName, String labelFileName,
                                    int inputSize, boolean isQuantized) throws IOException {
        MaskClassifier classifier = new MaskClassifier();
        String labelAsset = labelFileName.startsWith(ASSET_PREFIX) ? labelFileName.substring(ASSET_PREFIX.length()) : labelFileName;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(labelAsset)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                classifier.labels.add(line);
            }
        }
        classifier.inputSize = inputSize;
        classifier.quantized = isQuantized;
        classifier.interpreter = new Interpreter(loadModelFile(assetManager, modelFileName));
        int bytesPerChannel = isQuantized ? 1 : 4;
        classifier.imgData = ByteBuffer.allocateDirect(inputSize * inputSize * 3 * bytesPerChannel);
        classifier.imgData.order(ByteOrder.nativeOrder());
        classifier.intValues = new int[inputSize * inputSize];
        return classifier;
    }

    private static MappedByteBuffer loadModelFile(AssetManager assets, String modelFileName) throws IOException {
        try (AssetFileDescriptor fileDescriptor = assets.openFd(modelFileName);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
        }
    }

    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, inputSize, inputSize);
        imgData.rewind();
        for (int pixelValue : intValues) {
            if (quantized) {
                imgData.put((byte) ((pixelValue >> 16) & 0xFF));
                imgData.put((byte) ((pixelValue >> 8) & 0xFF));
                imgData.put((byte) (pixelValue & 0xFF));
            } else {
                imgData.putFloat(((pixelValue >> 16) & 0xFF) / 255.0f);
                imgData.putFloat(((pixelValue >> 8) & 0xFF) / 255.0f);
                imgData.putFloat((pixelValue & 0xFF) / 255.0f);
            }
        }
        float[][] scores = new float[1][labels.size()];
        byte[][] quantizedScores = new byte[1][labels.size()];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, quantized ? quantizedScores : scores);
        interpreter.runForMultipleInputsOutputs(new Object[]{imgData}, outputs);

        List<Recognition> results = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            float confidence = quantized ? (quantizedScores[0][i] & 0xFF) / 255.0f : scores[0][i];
            results.add(new Recognition(String.valueOf(i), labels.get(i), confidence));
        }
        Collections.sort(results, new Comparator<Recognition>() {
            @Override
            public int compare(Recognition a, Recognition b) {
                return Float.compare(b.getConfidence(), a.getConfidence());
            }
        });
        return results;
    }

    @Override
    public void close() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
    }
}
