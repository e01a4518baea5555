package app.bridatro;

import okhttp3.y_2;

/**
 * Abstract, so it cannot be instantiated. Its members are static.
 */
public abstract class ResponseHandlers {

    public static void handleResponse(y_2 response) {

    }
}
