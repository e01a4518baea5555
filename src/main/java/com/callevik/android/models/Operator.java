/*
 * Holds a key string and a name string with plain accessors.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class Operator implements Serializable {
    private static final long serialVersionUID = 6380328505916656626L;
    /**
     * The field is capitalized, but its accessors are getKey and setKey, so bean tools see the
     * property as key.
     */
    private String Key;
    private String name;

    public String getKey() {
        return this.Key;
    }

    public String getName() {
        return this.name;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
