package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsequentHtmlConfiguration implements Serializable {

    @JsonProperty("consequentHtmlContent")
    private String consequentHtmlContent;
    @JsonProperty("consequentHtmlLink")
    private String consequentHtmlLink;

    public String getConsequentHtmlContent() {
        return consequentHtmlContent;
    }

    public String getConsequentHtmlLink() {
        return consequentHtmlLink;
    }

}
