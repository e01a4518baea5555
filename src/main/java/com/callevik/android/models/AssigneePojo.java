/*
 * Serializable record of who something is assigned to: a UUID, a mode string and a display name.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.UUID;

public class AssigneePojo implements Serializable {
    private static final long serialVersionUID = 2783743710087922652L;

    /**
     * These are the expected values for mode, but the constructor and setMode accept any string.
     */
    public static final String MODE_COLLEAGUES = "COLLEAGUES",MODE_FRIENDS = "FRIENDS",MODE_GROUP = "GROUP";
    /**
     * The UUID's meaning depends on mode, for example a group id when mode is GROUP.
     */
    private UUID assignee;
    private String mode,name;
    public AssigneePojo(){}

    public AssigneePojo(UUID assignee, String mode, String name) {
        this.assignee = assignee;
        this.mode = mode;
        this.name = name;
    }

    public UUID getAssignee() {
        return assignee;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public void setAssignee(UUID assignee) {
        this.assignee = assignee;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
