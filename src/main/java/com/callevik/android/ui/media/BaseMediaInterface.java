package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

/**
 * Anything that carries one media item: a chat, a directory media entry, a feed post, a media form
 * field. The unique id tells items apart in media lists and the gallery.
 */
public interface BaseMediaInterface {

    MediaAnswer getMediaAnswer();

    String getUniqueId();

    String getName();
}
