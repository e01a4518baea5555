package com.callevik.android.exceptions;

import com.callevik.android.Jackson.SPResult;

/**
 * A failed API call. The message is the server's message (or the status code for 1006), and the
 * parsed reply envelope travels with it. Unchecked, because ApiClient.executeOrThrow throws it
 * without declaring it.
 */
public class SPApiException extends RuntimeException {

    private SPResult response;

    public SPApiException(String message) {
        super(message);
    }

    public SPResult getResponse() {
        return response;
    }

    public void setResponse(SPResult response) {
        this.response = response;
    }
}
