package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PollConfig implements Serializable {

    @JsonProperty("ttl")
    private Long ttl;
    @JsonProperty("anon")
    private Boolean anon;
    @JsonProperty("multipleChoice")
    private Boolean multipleChoice;
    @JsonProperty("immediateResults")
    private Boolean immediateResults;
    @JsonProperty("updatable")
    private Boolean updatable;

    public PollConfig() {
    }

    public Long getTtl() {
        return ttl;
    }

    public void setTtl(Long ttl) {
        this.ttl = ttl;
    }

    public Boolean getAnon() {
        return anon;
    }

    public void setAnon(Boolean anon) {
        this.anon = anon;
    }

    public Boolean getMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(Boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public Boolean getImmediateResults() {
        return immediateResults;
    }

    public void setImmediateResults(Boolean immediateResults) {
        this.immediateResults = immediateResults;
    }

    public Boolean getUpdatable() {
        return updatable;
    }

    public void setUpdatable(Boolean updatable) {
        this.updatable = updatable;
    }

}
