/*
 * Holds one form field's validation result: pass state, whether to show success, a status text and
 * a remove-value flag, using boxed Booleans so states can stay unset.
 */
package com.callevik.android.validators.form;

public class ValidationObject {

    Boolean isValid;
    Boolean isShowSuccess;
    String validationStatus;
    boolean removeValue;

    /**
     * Leaves isValid, isShowSuccess and validationStatus null and removeValue false.
     */
    public ValidationObject() {
    }

    public ValidationObject(boolean isValid, boolean isShowSuccess, String validationStatus) {
        this.isValid = isValid;
        this.isShowSuccess = isShowSuccess;
        this.validationStatus = validationStatus;
    }

    /**
     * Needs isValid set, since the primitive constructor cannot unbox null; removeValue is not
     * carried over, so the copy has false.
     */
    public ValidationObject getClone()
    {
        return new ValidationObject(getValid(),getShowSuccess(),getValidationStatus());
    }


    /**
     * Returns null when no valid state was set.
     */
    public Boolean getValid() { return isValid; }

    /**
     * An unset flag reads as false, never null.
     */
    public Boolean getShowSuccess() {
        if (isShowSuccess==null)
            return false;
        return isShowSuccess;
    }

    public String getValidationStatus() {
        return validationStatus;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }

    public void setShowSuccess(Boolean showSuccess) {
        isShowSuccess = showSuccess;
    }

    public void setValidationStatus(String validationStatus) {
        this.validationStatus = validationStatus;
    }

    public boolean isRemoveValue() {
        return removeValue;
    }

    public void setRemoveValue(boolean removeValue) {
        this.removeValue = removeValue;
    }
}
