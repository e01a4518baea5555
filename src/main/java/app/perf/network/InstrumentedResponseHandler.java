/*
 * Wraps an Apache HttpClient response handler so each response fills in a network metric before
 * the real handler runs.
 */
package app.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import app.perf.metrics.NetworkMetric;

public class InstrumentedResponseHandler<T> implements ResponseHandler<T> {
    private final ResponseHandler<? extends T> delegate;
    private final com.google.firebase.perf.util.Timer timer;
    private final NetworkMetric metric;


    public InstrumentedResponseHandler(ResponseHandler<? extends T> delegate, com.google.firebase.perf.util.Timer timer, NetworkMetric metric) {
        this.delegate = delegate;
        this.timer = timer;
        this.metric = metric;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // The end time is taken on entry, so the delegate's own processing is not counted in the
        // response time.
        metric.setResponseEndTime(timer.getDurationMicros());

        metric.setHttpResponseCode(response.getStatusLine().getStatusCode());

        // Payload size and content type are set only when the helpers return a value.
        Long responseContentLength = HttpMetricUtils.getContentLength(response);
        if (responseContentLength != null) {
            metric.setResponsePayloadBytes(responseContentLength);
        }

        String contentType = HttpMetricUtils.getContentType(response);
        if (contentType != null) {
            metric.setResponseContentType(contentType);
        }

        // The metric is built before delegating, so it is already built if the delegate throws.
        metric.build();

        // Delegate work to real response handler
        return delegate.handleResponse(response);
    }
}
