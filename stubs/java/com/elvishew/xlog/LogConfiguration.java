// Stand-in for com.elvishew.xlog.LogConfiguration (the XLog logging library; not the real one): XLog is not served
// by the registries reachable here. Written from the app's calls only: the tag every line is logged under.
package com.elvishew.xlog;

/** Settings XLog logs with; made by {@link Builder}. */
public class LogConfiguration {

    static final String DEFAULT_TAG = "XLOG";

    public final String tag;

    LogConfiguration(Builder builder) {
        this.tag = builder.tag;
    }

    /** Builds a {@link LogConfiguration}. */
    public static class Builder {

        private String tag = DEFAULT_TAG;

        public Builder() {
        }

        /** The tag lines are logged under. */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
