package api;

import com.callevik.android.Jackson.SPResult;

/**
 * Has no failure method, so thrown errors must be handled elsewhere.
 */
public interface ResultHandler {
    void onSuccess(SPResult result);
    void onError(SPResult result);
}
