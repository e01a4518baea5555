/*
 * Bundle of camera and upload settings read as public fields; the booleans default to false and
 * the boxed compression percentage stays null when absent.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultimediaConfig implements Serializable {
    private static final long serialVersionUID = -1512407219451019280L;

    public boolean detectFace;
    public Integer compressionPercentage;
    public FaceDetectionConfig faceDetectionConfig;
    public boolean preventRotation;
    public boolean useFrontCameraOnly;
    public boolean removeFromLocalStorageAfterSubmission;
}
