// Stand-in for ML Kit's Face, not the real one: a detected face's box, landmarks and probabilities
// (null where not classified).
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final List<FaceLandmark> landmarks;
    private final Float smilingProbability, leftEyeOpenProbability, rightEyeOpenProbability;

    public Face(Rect boundingBox, List<FaceLandmark> landmarks, Float smilingProbability,
                Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks != null ? new ArrayList<>(landmarks) : new ArrayList<FaceLandmark>();
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The landmark of that type, or null when it was not detected. */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark l : landmarks) if (l.getLandmarkType() == landmarkType) return l;
        return null;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
