package com.callevik.android.models;

import android.graphics.Bitmap;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ImageTextModel implements Serializable {

    @JsonProperty("text")
    private String text;
    @JsonProperty("drawableImageResource")
    private Bitmap drawableImageResource;

    public String getText() {
        return text;
    }

    public Bitmap getDrawableImageResource() {
        return drawableImageResource;
    }

}
