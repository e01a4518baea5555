/*
 * Pairs a media item with its selected flag, both fixed at construction. The flag is a boxed
 * Boolean, so it may be null.
 */
package app.events;

import com.callevik.android.models.ModelMedia;

public class MediaSelection {
    private ModelMedia media;
    private Boolean selected;

    public MediaSelection(ModelMedia media, Boolean selected) {
        this.media = media;
        this.selected = selected;
    }

    public ModelMedia getMedia() {
        return media;
    }

    public Boolean getSelected() {
        return selected;
    }
}
