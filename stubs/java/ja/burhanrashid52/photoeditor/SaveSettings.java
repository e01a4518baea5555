// Stand-in for ja.burhanrashid52.photoeditor.SaveSettings (the PhotoEditor library; not the real one): it is not served
// by the registries reachable here. How PhotoEditor.saveAsFile writes the picture.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

/** Save options: clear the drawing after saving, keep transparency, format and quality. */
public class SaveSettings {

    final boolean clearViewsEnabled;
    final boolean transparencyEnabled;
    final Bitmap.CompressFormat compressFormat;
    final int compressQuality;

    private SaveSettings(Builder builder) {
        this.clearViewsEnabled = builder.clearViewsEnabled;
        this.transparencyEnabled = builder.transparencyEnabled;
        this.compressFormat = builder.compressFormat;
        this.compressQuality = builder.compressQuality;
    }

    public static class Builder {
        private boolean clearViewsEnabled = true;
        private boolean transparencyEnabled = true;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int compressQuality = 100;

        public Builder setClearViewsEnabled(boolean enabled) {
            this.clearViewsEnabled = enabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean enabled) {
            this.transparencyEnabled = enabled;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.compressFormat = format;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            this.compressQuality = quality;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
