/*
 * Holds three OTP timing limits, in seconds going by their names, with plain getters and setters
 * and no range checks.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class OTPConfig implements Serializable {
    private static final long serialVersionUID = 4426509622438979860L;

    /**
     * Primitive longs, so a missing value reads as 0 instead of null, and code using these can't
     * tell an unset value from zero.
     */
    private long blockedTimeoutInSeconds;
    private long otpSessionTimeoutInSeconds;
    private long validatedTimeoutInSeconds;

    /**
     * Returns the stored value unchanged; no conversion to other units happens here.
     */
    public long getBlockedTimeoutInSeconds() {
        return blockedTimeoutInSeconds;
    }

    public long getOtpSessionTimeoutInSeconds() {
        return otpSessionTimeoutInSeconds;
    }

    public long getValidatedTimeoutInSeconds() {
        return validatedTimeoutInSeconds;
    }

    public void setBlockedTimeoutInSeconds(long blockedTimeoutInSeconds) {
        this.blockedTimeoutInSeconds = blockedTimeoutInSeconds;
    }

    public void setOtpSessionTimeoutInSeconds(long otpSessionTimeoutInSeconds) {
        this.otpSessionTimeoutInSeconds = otpSessionTimeoutInSeconds;
    }

    public void setValidatedTimeoutInSeconds(long validatedTimeoutInSeconds) {
        this.validatedTimeoutInSeconds = validatedTimeoutInSeconds;
    }
}
