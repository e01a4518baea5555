/*
 * Reports a call's success, error result or thrown failure.
 */
package api;

import com.callevik.android.Jackson.SPResult;

public interface DirectoryCallback {
        void onSuccess(SPResult response);
        void onError(SPResult response);
        void onFailure(Throwable t);
}
