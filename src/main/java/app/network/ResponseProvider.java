package app.network;

import okhttp3.Response;

public interface ResponseProvider {

    /**
     * Implementations hand back a Response from the okhttp3 package.
     */
    Response getResponse();

}
