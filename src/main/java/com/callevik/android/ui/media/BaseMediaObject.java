package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;

/**
 * A media object identified by a unique id, holding its media answer and a name.
 */
public class BaseMediaObject implements BaseMediaInterface, Serializable {

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 4172955415612499745L;

  /**
   * The unique identifier for the media object.
   */
  private String getUniqueId;

  /**
   * The media answer of the media object.
   */
  private MediaAnswer getMediaAnswer;

  /**
   * Package-private, unlike the other fields, so same-package code can read or change it directly.
   */
  String name;

  /**
   * Instantiates a new base media object.
   *
   * @param uniqueId The unique identifier for this media object
   * @param MediaAnswer      The media answer for this media object
   * @param name The name of this media object
   */
  public BaseMediaObject(String uniqueId, MediaAnswer MediaAnswer, String name) {

    this.getUniqueId = uniqueId;
    this.getMediaAnswer = MediaAnswer;
    this.name = name;
  }

  @Override
  public MediaAnswer getMediaAnswer() {
    return getMediaAnswer;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getUniqueId() {
    return getUniqueId;
  }

}
