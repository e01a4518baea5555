package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPoll implements Serializable {

    @JsonProperty("pollId")
    private UUID pollId;
    @JsonProperty("config")
    private PollConfig config;
    @JsonProperty("schema")
    private HashMap<String, Object> schema;
    @JsonProperty("results")
    private HashMap<String, Object> results;
    @JsonProperty("totalVotes")
    private int totalVotes;
    @JsonProperty("vote")
    private ModelVote vote;
    @JsonProperty("stopPoll")
    private Boolean stopPoll;

    public ModelPoll() {
    }

    public UUID getPollId() {
        return pollId;
    }

    public void setPollId(UUID pollId) {
        this.pollId = pollId;
    }

    public PollConfig getConfig() {
        return config;
    }

    public void setConfig(PollConfig config) {
        this.config = config;
    }

    public HashMap<String, Object> getSchema() {
        return schema;
    }

    public void setSchema(HashMap<String, Object> schema) {
        this.schema = schema;
    }

    public HashMap<String, Object> getResults() {
        return results;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public ModelVote getVote() {
        return vote;
    }

    public void setVote(ModelVote vote) {
        this.vote = vote;
    }

    public Boolean isStopPoll() {
        return stopPoll;
    }

    public void setStopPoll(Boolean stopPoll) {
        this.stopPoll = stopPoll;
    }

}
