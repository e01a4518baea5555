package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextConfiguration implements Serializable {

    @JsonProperty("fontConfiguration")
    private FontConfiguration fontConfiguration;
    @JsonProperty("textAlignment")
    private String textAlignment;
    @JsonProperty("placeholderTextConfiguration")
    private TextConfiguration placeholderTextConfiguration;
    @JsonProperty("selectAllTextConfiguration")
    private TextConfiguration selectAllTextConfiguration;
    @JsonProperty("suffixConfiguration")
    private ContainerConfiguration suffixConfiguration;
    @JsonProperty("prefixConfiguration")
    private ContainerConfiguration prefixConfiguration;

    public FontConfiguration getFontConfiguration() {
        return fontConfiguration;
    }

    public void setFontConfiguration(FontConfiguration fontConfiguration) {
        this.fontConfiguration = fontConfiguration;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public TextConfiguration getPlaceholderTextConfiguration() {
        return placeholderTextConfiguration;
    }

    public TextConfiguration getSelectAllTextConfiguration() {
        return selectAllTextConfiguration;
    }

    public ContainerConfiguration getSuffixConfiguration() {
        return suffixConfiguration;
    }

    public ContainerConfiguration getPrefixConfiguration() {
        return prefixConfiguration;
    }

}
