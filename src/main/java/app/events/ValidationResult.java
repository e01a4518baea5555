/*
 * Holds one validation outcome: the validation object, a message and a valid flag, all final and
 * set once in the constructor. The constructor stores them as given and checks nothing.
 */
package app.events;

import com.callevik.android.validators.form.ValidationObject;

public class ValidationResult {

    private final String message;
    private final ValidationObject validation;
    private final boolean valid;

    public ValidationResult(ValidationObject validation, String message, boolean valid) {
        this.validation=validation;
        this.message=message;
        this.valid=valid;
    }

    public String getMessage() {
        return message;
    }

    public ValidationObject getValidation() {
        return validation;
    }

    public boolean getValid() {
        return valid;
    }

}
