package api;

public interface StringCallback {
    /**
     * Delivers a single String, with no separate error path.
     */
    void onResult(String result);
}
