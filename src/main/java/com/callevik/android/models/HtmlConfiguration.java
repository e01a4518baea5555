package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HtmlConfiguration implements Serializable {

    @JsonProperty("precursorHtmlConfiguration")
    private PrecursorHtmlConfiguration precursorHtmlConfiguration;
    @JsonProperty("consequentHtmlConfiguration")
    private ConsequentHtmlConfiguration consequentHtmlConfiguration;

    public PrecursorHtmlConfiguration getPrecursorHtmlConfiguration() {
        return precursorHtmlConfiguration;
    }

    public ConsequentHtmlConfiguration getConsequentHtmlConfiguration() {
        return consequentHtmlConfiguration;
    }

}
