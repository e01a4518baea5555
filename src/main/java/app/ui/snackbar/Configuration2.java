/*
 * Holds snackbar settings built through a nested builder. The builder starts with a 3000 ms
 * duration and in and out animation resource ids of 0, and build copies these into package-visible
 * final fields. Only the duration has a setter, so the animation ids are 0 on any built instance.
 */
package app.ui.snackbar;

public class Configuration2 {

    /**
     * Shared preset whose 3000 ms matches the builder's own starting duration.
     */
    public final static Configuration2 DEFAULT = new Builder().setDurationInMilliseconds(3000).build();

    final int durationInMilliseconds;
    final int inAnimationResId;
    final int outAnimationResId;

    /**
     * Private, so Builder.build is the only way to make an instance; the fields are copied once
     * through the builder's static accessors.
     */
    private Configuration2(Configuration2.Builder builder) {
        durationInMilliseconds = Builder.getDurationInMilliseconds(builder);
        inAnimationResId = Builder.getInAnimationResId(builder);
        outAnimationResId = Builder.getOutAnimationResId(builder);
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "durationInMilliseconds=" + durationInMilliseconds +
                ", inAnimationResId=" + inAnimationResId +
                ", outAnimationResId=" + outAnimationResId +
                '}';
    }

    public static class Builder {

        private int durationInMilliseconds = 3000;
        private int inAnimationResId = 0;
        private int outAnimationResId = 0;

        static int getDurationInMilliseconds(Configuration2.Builder builder) {
            return builder.durationInMilliseconds;
        }

        static int getInAnimationResId(Configuration2.Builder builder) {
            return builder.inAnimationResId;
        }

        static int getOutAnimationResId(Configuration2.Builder builder) {
            return builder.outAnimationResId;
        }

        public Configuration2.Builder setDurationInMilliseconds(int durationInMilliseconds) {
            this.durationInMilliseconds = durationInMilliseconds;
            return this;
        }

        public Configuration2 build() {
            return new Configuration2(this);
        }
    }
}
