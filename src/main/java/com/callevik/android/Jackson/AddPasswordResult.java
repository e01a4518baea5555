package com.callevik.android.Jackson;

import com.callevik.android.models.ModelUser;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPasswordResult implements Serializable {

    @JsonProperty("token")
    private String token;
    @JsonProperty("modelUser")
    private ModelUser modelUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ModelUser getModelUser() {
        return modelUser;
    }

    public void setModelUser(ModelUser modelUser) {
        this.modelUser = modelUser;
    }

}
