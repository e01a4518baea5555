/*
 * Serializable pair of settings, an enabled flag and a maximum count, plus plain getters and
 * setters. Both values are boxed, so either can be null when unset.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;

public class RetryConfig implements Serializable {

    private static final long serialVersionUID = 7592067957681603012L;

    private Boolean enabled;

    private Integer maxCount;

    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }
}
