/*
 * Runs a TensorFlow Lite embedding model over a square bitmap and returns its embedding vector.
 * create memory-maps the model asset, builds the interpreter, and sizes a reusable direct input
 * buffer and pixel array for the input side length. recognize packs the bitmap's RGB channels into
 * that buffer and runs one inference. The buffers are shared, so calls on one instance must not
 * overlap.
 */
package face.recognition;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FaceNetModel {
	private Interpreter interpreter;
	private ByteBuffer imgData;
	private int inputSize = 0;
	private Vector<String> labels = new Vector<String>();
	private int[] intValues;

	private float[][] embeddings;
	private float[][][] output3d;
	private float[][] outputScore;
	private float[][] outputConfidence;
	private float[] outputFlat;
	private boolean quantized;

	private FaceNetModel() {

	}

	/**
	 * Any failure while loading the model or building the interpreter is rethrown unchecked, so a
	 * missing asset fails here.
	 */
	public static FaceNetModel create(
			AssetManager assetManager,
			String modelFileName,
			int inputSize,
			boolean isQuantized) {
		FaceNetModel classifier = new FaceNetModel();
		classifier.inputSize = inputSize;

		try {
			classifier.interpreter = new Interpreter(loadModelFile(assetManager, modelFileName));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		classifier.quantized = isQuantized;
		int numBytesPerChannel;
		if (isQuantized) {
			numBytesPerChannel = 1; // Quantized
		} else {
			numBytesPerChannel = 4; // Floating point
		}

		// Holds one image of three channels: for 112 pixels in float mode that is 112*112*3*4 =
		// 150528 bytes, in the platform's native byte order.
		classifier.imgData = ByteBuffer.allocateDirect(
				1 * classifier.inputSize * classifier.inputSize * 3 * numBytesPerChannel);
		classifier.imgData.order(ByteOrder.nativeOrder());

		classifier.intValues = new int[classifier.inputSize * classifier.inputSize];

		classifier.interpreter.setNumThreads(4);
		classifier.output3d = new float[1][1][4];
		classifier.outputScore = new float[1][1];
		classifier.outputConfidence = new float[1][1];
		classifier.outputFlat = new float[1];
		return classifier;
	}

	/**
	 * Memory-map the model file in Assets.
	 */
	private static MappedByteBuffer loadModelFile(AssetManager assets, String modelFileName) throws
			IOException {
		// The mapping stays valid after the descriptor and channel close at the end of this block.
		try (AssetFileDescriptor fileDescriptor = assets.openFd(modelFileName);
				FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
				FileChannel fileChannel = inputStream.getChannel()) {
			long startOffset = fileDescriptor.getStartOffset();
			long declaredLength = fileDescriptor.getDeclaredLength();
			return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
		}
	}

	public float[][] recognize(Bitmap bitmap) {
		// The bitmap must be exactly inputSize pixels square, because intValues holds only
		// inputSize² ints.
		bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		imgData.rewind();
		for (int i = 0; i < inputSize; ++i) {
			for (int j = 0; j < inputSize; ++j) {
				int pixelValue = intValues[i * inputSize + j];
				// Channels are written as red, green, blue from bits 16, 8 and 0. Float mode maps
				// each value v to (v - 127.5) / 128, so 0 gives about -0.996 and 255 about 0.996.
				if (quantized) {
					imgData.put((byte) ((pixelValue >> 16) & 0xFF));
					imgData.put((byte) ((pixelValue >> 8) & 0xFF));
					imgData.put((byte) (pixelValue & 0xFF));
				} else {
					// Float model
					imgData.putFloat((((pixelValue >> 16) & 0xFF) - 127.5f) / 128.0f);
					imgData.putFloat((((pixelValue >> 8) & 0xFF) - 127.5f) / 128.0f);
					imgData.putFloat(((pixelValue & 0xFF) - 127.5f) / 128.0f);
				}
			}
		}

		Object[] inputArray = {imgData};
		Map<Integer, Object> outputMap = new HashMap<>();
		// A fresh 1×192 array on each call keeps an embedding already returned from being
		// overwritten by the next inference.
		embeddings = new float[1][192];
		outputMap.put(0, embeddings);
		interpreter.runForMultipleInputsOutputs(inputArray, outputMap);

		return embeddings;
	}
}
