package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentActionConfiguration implements Serializable {

    @JsonProperty("image")
    private String image;
    @JsonProperty("themeColor")
    private String themeColor;

    public String getImage() {
        return image;
    }

    public String getThemeColor() {
        return themeColor;
    }

}
