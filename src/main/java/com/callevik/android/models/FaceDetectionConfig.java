package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceDetectionConfig implements Serializable {

    @JsonProperty("showOverlay")
    private boolean showOverlay;
    @JsonProperty("detectMask")
    private boolean detectMask;
    @JsonProperty("autoCapture")
    private boolean autoCapture;
    @JsonProperty("smiling")
    private boolean smiling;
    @JsonProperty("livelinessMandatory")
    private boolean livelinessMandatory;
    @JsonProperty("leftEyeMandatoryOpen")
    private boolean leftEyeMandatoryOpen;
    @JsonProperty("rightEyeMandatoryOpen")
    private boolean rightEyeMandatoryOpen;
    @JsonProperty("minSmilingProbability")
    private double minSmilingProbability;
    @JsonProperty("minFaceToCameraAreaRatio")
    private double minFaceToCameraAreaRatio;

    public FaceDetectionConfig() {
    }

    public boolean getShowOverlay() {
        return showOverlay;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public boolean getDetectMask() {
        return detectMask;
    }

    public void setDetectMask(boolean detectMask) {
        this.detectMask = detectMask;
    }

    public boolean getAutoCapture() {
        return autoCapture;
    }

    public boolean getSmiling() {
        return smiling;
    }

    public boolean getLivelinessMandatory() {
        return livelinessMandatory;
    }

    public boolean getLeftEyeMandatoryOpen() {
        return leftEyeMandatoryOpen;
    }

    public boolean getRightEyeMandatoryOpen() {
        return rightEyeMandatoryOpen;
    }

    public double getMinSmilingProbability() {
        return minSmilingProbability;
    }

    public double getMinFaceToCameraAreaRatio() {
        return minFaceToCameraAreaRatio;
    }

}
