/*
 * Sign-up configuration read by Jackson, which skips unknown properties. It holds the schema of
 * the sign-up form, a list of strings under verifyOn and the action for the sign-up button. Every
 * field stays null until it is set.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignUpConfig implements Serializable {
    private static final long serialVersionUID = 8001292527660742096L;

    private ModelSchemaProperty signUpSchema;
    private List<String> verifyOn;
    private Action signUpButton;

    public ModelSchemaProperty getSignUpSchema() {
        return signUpSchema;
    }

    public void setSignUpSchema(ModelSchemaProperty signUpSchema) {
        this.signUpSchema = signUpSchema;
    }

    public List<String> getVerifyOn() {
        return verifyOn;
    }

    public void setVerifyOn(List<String> verifyOn) {
        this.verifyOn = verifyOn;
    }

    public Action getSignUpButton() {
        return signUpButton;
    }

    public void setSignUpButton(Action signUpButton) {
        this.signUpButton = signUpButton;
    }
}
