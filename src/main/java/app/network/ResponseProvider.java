package app.network;

import okhttp3.z_2;

public interface ResponseProvider {

    /**
     * Implementations hand back a z_2 from the okhttp3 package.
     */
    z_2 getResponse();

}
