// Stand-in for com.tangxiaolv.telegramgallery.GalleryConfig (the TelegramGallery library; not the real one): it is
// not served by the registries reachable here. What GalleryActivity lets the user pick.
package com.tangxiaolv.telegramgallery;

import java.io.Serializable;

/** Picker settings: one photo or several (up to a limit), which MIME types, the over-limit hint. */
public class GalleryConfig implements Serializable {

    final boolean singlePhoto;
    final int limitPickPhoto;
    final String[] filterMimeTypes;
    final String hintOfPick;

    private GalleryConfig(Build build) {
        this.singlePhoto = build.singlePhoto;
        this.limitPickPhoto = build.limitPickPhoto;
        this.filterMimeTypes = build.filterMimeTypes;
        this.hintOfPick = build.hintOfPick;
    }

    public static class Build {
        private boolean singlePhoto;
        private int limitPickPhoto = 9;
        private String[] filterMimeTypes = {"image/*"};
        private String hintOfPick;

        public Build singlePhoto(boolean singlePhoto) {
            this.singlePhoto = singlePhoto;
            return this;
        }

        public Build limitPickPhoto(int limit) {
            this.limitPickPhoto = limit;
            return this;
        }

        public Build filterMimeTypes(String[] mimeTypes) {
            this.filterMimeTypes = mimeTypes;
            return this;
        }

        public Build hintOfPick(String hint) {
            this.hintOfPick = hint;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
