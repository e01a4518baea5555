// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), not the real one: the
// TFLite native runtime is not on these machines, so a model is kept but never evaluated; run calls
// leave the caller's output buffers as they were (no results are made up).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    private ByteBuffer model;
    private int numThreads = -1;

    public Interpreter(ByteBuffer model) {
        if (model == null) throw new IllegalArgumentException("Model ByteBuffer should be non-null");
        this.model = model;
    }

    public void setNumThreads(int numThreads) {
        checkOpen();
        this.numThreads = numThreads;
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        checkOpen();
        if (inputs == null || inputs.length == 0) throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
        if (outputs == null || outputs.isEmpty()) throw new IllegalArgumentException("Input error: Outputs should not be null or empty.");
    }

    @Override
    public void close() {
        model = null;
    }

    private void checkOpen() {
        if (model == null) throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
}
