package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundConfiguration implements Serializable {

    @JsonProperty("color")
    private String color;
    @JsonProperty("borderColor")
    private String borderColor;
    @JsonProperty("borderThickness")
    private Float borderThickness;
    @JsonProperty("borderRadius")
    private CornerRadius borderRadius;
    @JsonProperty("drawableStart")
    private int drawableStart;
    @JsonProperty("imageName")
    private String imageName;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public Float getBorderThickness() {
        return borderThickness;
    }

    public CornerRadius getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(CornerRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setDrawableStart(int drawableStart) {
        this.drawableStart = drawableStart;
    }

    public String getImageName() {
        return imageName;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }
}
