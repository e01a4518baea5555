/*
 * Passes the raw Retrofit response on success or error, or the thrown failure.
 */
package api;

import com.callevik.android.Jackson.SPResult;

public interface FeedCallback {
        void onSuccess(retrofit2.Response<SPResult> response);
        void onError(retrofit2.Response<SPResult> response);
        void onFailure(Throwable t);
    }
