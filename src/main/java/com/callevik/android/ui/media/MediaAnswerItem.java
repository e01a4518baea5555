/*
 * Plain holder pairing an id and a caption with a MediaAnswer. The fields are public and mutable,
 * and each getter returns its field as it is currently set.
 */
package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

public class MediaAnswerItem {
    public MediaAnswer mediaAnswer;
    public String caption;
    public String id;

    public MediaAnswerItem(String id, MediaAnswer mediaAnswer, String caption) {
        this.id = id;
        this.mediaAnswer = mediaAnswer;
        this.caption = caption;
    }

    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    public String getCaption() {
        return caption;
    }

    public String getId() { return id; }
}
