package api;

import com.callevik.android.Jackson.SPResult;

/**
 * Like ResultHandler, but passes the whole Response, not just the body.
 */
public interface RetrofitResultHandler {
    void onSuccess(retrofit2.Response<SPResult> result);
    void onError(retrofit2.Response<SPResult> result);
}
