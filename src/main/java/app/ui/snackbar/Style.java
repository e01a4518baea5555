package app.ui.snackbar;

/**
 * How a Crouton looks: its background, its text colour and how long it stays (its configuration).
 */
public class Style {

    /**
     * Green background, white text, the default configuration.
     */
    public static final Style CONFIRM = new Builder().setBackgroundColorValue(0xff99cc00).build();

    final int backgroundColorValue;
    final int textColorResourceId;
    final Configuration2 configuration;

    private Style(Builder builder) {
        backgroundColorValue = builder.backgroundColorValue;
        textColorResourceId = builder.textColorResourceId;
        configuration = builder.configuration;
    }

    public static class Builder {
        private int backgroundColorValue = 0xff33b5e5;
        private int textColorResourceId = android.R.color.white;
        private Configuration2 configuration = Configuration2.DEFAULT;

        /**
         * A colour value (not a resource id).
         */
        public Builder setBackgroundColorValue(int backgroundColorValue) {
            this.backgroundColorValue = backgroundColorValue;
            return this;
        }

        /**
         * A colour resource id.
         */
        public Builder setTextColor(int textColorResourceId) {
            this.textColorResourceId = textColorResourceId;
            return this;
        }

        public Builder setConfiguration(Configuration2 configuration) {
            this.configuration = configuration;
            return this;
        }

        public Style build() {
            return new Style(this);
        }
    }
}
