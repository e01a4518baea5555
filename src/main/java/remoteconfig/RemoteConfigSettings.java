/*
 * Immutable fetch settings: a timeout and a minimum interval between fetches, both in seconds.
 * Instances come only from the nested builder, whose setters validate their input and chain, and
 * whose build copies the current values.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class RemoteConfigSettings {

    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    private RemoteConfigSettings(RemoteConfigSettingsBuilder builder) {
        this.fetchTimeoutInSeconds = builder.fetchTimeout;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchInterval;
    }

    public static class RemoteConfigSettingsBuilder {
        /**
         * Defaults are a 60-second fetch timeout and the minimum interval held in ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS.
         */
        private long fetchTimeout = 60;
        private long minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public RemoteConfigSettingsBuilder setFetchTimeoutInSeconds(long fetchTimeout) {
            // Zero passes; a value such as -5 throws before the field changes, so the builder
            // keeps its last valid timeout.
            if (fetchTimeout < 0) {
                throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", fetchTimeout));
            }
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RemoteConfigSettingsBuilder setMinimumFetchIntervalInSeconds(long minimumFetchInterval) {
            // Same rule as the timeout: a negative value throws and leaves the previous interval
            // in place.
            if (minimumFetchInterval < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + minimumFetchInterval + " is an invalid argument");
            }
            this.minimumFetchInterval = minimumFetchInterval;
            return this;
        }

        public RemoteConfigSettings build() {
            // Setter calls made on the builder afterwards don't affect settings already built,
            // because the values are copied.
            return new RemoteConfigSettings(this);
        }
    }
}
