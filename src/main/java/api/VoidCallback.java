package api;

/**
 * For calls that return no body; the Response still carries the status code.
 */
public interface VoidCallback {
    void onSuccess(retrofit2.Response<Void> response);
    void onError(retrofit2.Response<Void> response);
    void onFailure(Throwable t);
}
