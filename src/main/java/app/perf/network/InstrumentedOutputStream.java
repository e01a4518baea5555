package app.perf.network;

import java.io.IOException;
import java.io.OutputStream;

import app.perf.metrics.NetworkMetric;

/**
 * An {@code OutputStream} that has been extended with metric collecting functionality.
 */
public final class InstrumentedOutputStream extends OutputStream {
    /**
     * Request-side counterpart of InstrumentedInputStream. Successful writes update the request
     * payload size. A failed close, flush or write records a response end time, logs the metric
     * and rethrows.
     */
    private final OutputStream stream;
    NetworkMetric metric;
    private final com.google.firebase.perf.util.Timer timer;
    /**
     * -1 means nothing counted yet. close reports the size only when it differs from -1.
     */
    long bytesWritten = -1;

    /**
     * Create an instrumented {@link OutputStream} instance.
     *
     * @param outputStream an {@link OutputStream} to delegate calls to.
     * @param networkMetric the metric that corresponds to {@code outputStream} configuration.
     */
    public InstrumentedOutputStream(final OutputStream outputStream, final NetworkMetric networkMetric,
                                    final com.google.firebase.perf.util.Timer timer) {
        stream = outputStream;
        metric = networkMetric;
        this.timer = timer;
    }

    /**
     * {@inheritdoc}
     *
     * <p>This also adds metric collection logic by notifying metric upon stream close.
     */
    @Override
    public void close() throws IOException {
        if (bytesWritten != -1) {
            metric.setRequestPayloadBytes(bytesWritten);
        }
        // The size and request end time are set before the delegate closes, so they are recorded
        // even when close throws.
        metric.setRequestEndTime(timer.getDurationMicros());
        try {
            stream.close();
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>This also adds metric collection logic by notifying metric that the stream operation has
     * failed. For time count purpose, time of failure (event timestamp) is treated as end time.
     */
    @Override
    public void flush() throws IOException {
        try {
            stream.flush();
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Upon successful return the metric is updated with the number of bytes written so far.
     *
     * @see OutputStream#write(int)
     */
    @Override
    public void write(int oneByte) throws IOException {
        try {
            stream.write(oneByte);
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            bytesWritten++;
            metric.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Upon successful return the metric is updated with the number of bytes written so far.
     *
     * @see OutputStream#write(byte[])
     */
    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            stream.write(buffer);
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            // Counted only after the delegate returns, so a failed write adds nothing.
            bytesWritten += buffer.length;
            metric.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Upon successful return the metric is updated with the number of bytes written so far.
     *
     * @see OutputStream#write(byte[], int, int)
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        try {
            stream.write(buffer, offset, count);
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            // Adds count, not buffer.length, so only the written slice is counted. For example,
            // write(buf, 10, 5) adds 5.
            bytesWritten += count;
            metric.setRequestPayloadBytes(bytesWritten);
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }
}
