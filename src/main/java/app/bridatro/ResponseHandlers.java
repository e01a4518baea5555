/*
 * Declares a static handleResponse entry point that receives an OkHttpClient.
 */
package app.bridatro;

import okhttp3.OkHttpClient;

public abstract class ResponseHandlers {

    public static void handleResponse(OkHttpClient client) {

    }
}
