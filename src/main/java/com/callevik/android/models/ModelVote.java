package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelVote implements Serializable {

    @JsonProperty("answers")
    private HashMap<String, Object> answers;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("tillTimestamp")
    private Long tillTimestamp;

    public ModelVote() {
    }

    public HashMap<String, Object> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<String, Object> answers) {
        this.answers = answers;
    }

    public String getUserName() {
        return userName;
    }

    public Long getTillTimestamp() {
        return tillTimestamp;
    }

}
