package app.perf.network;

import java.io.IOException;
import java.io.InputStream;

import app.perf.metrics.NetworkMetric;

/**
 * An input stream that has been extended with metric collecting functionality.
 *
 */
public final class InstrumentedInputStream extends InputStream {
    /**
     * Every call delegates to this stream. On an IOException the metric gets an end time from the
     * timer and is passed to HttpMetricUtils.logError, and the exception is rethrown unchanged.
     */
    private final InputStream stream;
    private final NetworkMetric metric;
    private final com.google.firebase.perf.util.Timer timer;
    /**
     * A value of -1 means "not yet set" for bytesRead, firstByteTime and endTime. Each check
     * against -1 below decides whether that value is written to the metric.
     */
    private long bytesRead = -1;
    private long firstByteTime;
    private long endTime = -1;

    /**
     * Create an instrumented {@link InputStream} instance.
     *
     * @param inputStream an {@link InputStream} to delegate calls on
     * @param networkMetric the metric that corresponds to {@code inputStream} configuration.
     */
    public InstrumentedInputStream(InputStream inputStream, NetworkMetric networkMetric, com.google.firebase.perf.util.Timer timer) {
        this.timer = timer;
        stream = inputStream;
        metric = networkMetric;
        // Seeded from the metric, so a start time recorded before the body is read is kept. The
        // first read or skip supplies one only when this is -1.
        firstByteTime = metric.getResponseStartTime();
    }

    @Override
    public int available() throws IOException {
        try {
            return stream.available();
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>This also adds metric collection logic by notifying metric upon stream close.
     */
    @Override
    public void close() throws IOException {
        long requestEndTime = timer.getDurationMicros();
        // An end time fixed by an earlier end-of-stream read wins over the close time. A stream
        // read to the end and closed later still reports when the data ran out.
        if (endTime == -1) {
            endTime = requestEndTime;
        }

        try {
            // The metric is updated and built only after the delegate closes. If close throws, the
            // catch records the error instead.
            stream.close();

            if (bytesRead != -1) {
                metric.setResponsePayloadBytes(bytesRead);
            }
            if (firstByteTime != -1) {
                metric.setResponseStartTime(firstByteTime);
            }
            metric.setResponseEndTime(endTime);
            metric.build();
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Note that end of stream event is also delivered by {@code read} operation. Metric collector
     * needs to be notified about successful stream operation as well. Subclass overrides any attempt
     * to read data so that upon successful return metric can be updated.
     *
     * @see InputStream#read()
     */
    @Override
    public int read() throws IOException {
        try {
            final int ret = stream.read();

            // This one timer value serves as the first-byte time and, at end of stream, as the end
            // time.
            long responseEndTime = timer.getDurationMicros();
            if (firstByteTime == -1) {
                firstByteTime = responseEndTime;
            }

            // The first -1 fixes the end time and builds the metric. After that endTime is no
            // longer -1, so this branch never builds the metric again.
            if (ret == -1 && endTime == -1) {
                endTime = responseEndTime;
                metric.setResponseEndTime(endTime);
                metric.build();
            } else if (ret != -1) {
                addBytesRead(1);
                metric.setResponsePayloadBytes(bytesRead);
            }

            return ret;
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
    public void reset() throws IOException {
        try {
            stream.reset();
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Note that end of stream event is also delivered by {@code skip} operation. Metric collector
     * needs to be notified about successful stream operation as well. Subclass overrides any attempt
     * to read data so that upon successful return metric can be updated.
     *
     * @see InputStream#skip(long)
     */
    @Override
    public long skip(long byteCount) throws IOException {
        try {
            long ret = stream.skip(byteCount);

            long responseEndTime = timer.getDurationMicros();
            if (firstByteTime == -1) {
                firstByteTime = responseEndTime;
            }

            // Unlike the read methods, this branch sets the end time without building the metric.
            if (ret == -1 && endTime == -1) {
                endTime = responseEndTime;
                metric.setResponseEndTime(endTime);
            } else {
                addBytesRead(ret);
                metric.setResponsePayloadBytes(bytesRead);
            }

            return ret;
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Note that end of stream event is also delivered by {@code read} operation. Metric collector
     * needs to be notified about successful stream operation as well. Subclass overrides any attempt
     * to read data so that upon successful return metric can be updated.
     *
     * @see InputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            int ret = stream.read(buffer, byteOffset, byteCount);

            long responseEndTime = timer.getDurationMicros();
            if (firstByteTime == -1) {
                firstByteTime = responseEndTime;
            }

            if (ret == -1 && endTime == -1) {
                endTime = responseEndTime;
                metric.setResponseEndTime(endTime);
                metric.build();
            } else if (ret != -1) {
                // The running total reaches the metric after every successful call, so a later
                // failure still reports the bytes read so far.
                addBytesRead(ret);
                metric.setResponsePayloadBytes(bytesRead);
            }

            return ret;
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    /**
     * {@inheritdoc}
     *
     * <p>Note that end of stream event is also delivered by {@code read} operation. Metric collector
     * needs to be notified about successful stream operation as well. Subclass overrides any attempt
     * to read data so that upon successful return metric can be updated.
     *
     * @see InputStream#read(byte[])
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            int ret = stream.read(buffer);

            long responseEndTime = timer.getDurationMicros();
            if (firstByteTime == -1) {
                firstByteTime = responseEndTime;
            }

            if (ret == -1 && endTime == -1) {
                endTime = responseEndTime;
                metric.setResponseEndTime(endTime);
                metric.build();
            } else if (ret != -1) {
                addBytesRead(ret);
                metric.setResponsePayloadBytes(bytesRead);
            }

            return ret;
        } catch (IOException e) {
            metric.setResponseEndTime(timer.getDurationMicros());
            HttpMetricUtils.logError(metric);
            throw e;
        }
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    private void addBytesRead(long count) {
        if (bytesRead == -1) {
            bytesRead = 0;
        }
        bytesRead += count;
    }
}
