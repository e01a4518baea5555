/*
 * Carries one of several group payloads, and each constructor fills a different subset of group,
 * groupId, pinned and muted. Fields a constructor skips keep their defaults, so getPinned and
 * getMuted return false and the references stay null.
 */
package app.events;

import com.callevik.android.models.ModelGroup;

import java.util.UUID;

public class GroupHolder {
    public ModelGroup group;
    private boolean pinned;
    private boolean muted;
    public UUID groupId;

    public GroupHolder(ModelGroup group) {
        this.group = group;
    }

    public GroupHolder(UUID groupId) {this.groupId = groupId; }

    public GroupHolder(ModelGroup group, boolean pinned) {
        this.group = group;
        this.pinned = pinned;
    }

    public GroupHolder() {
    }

    public GroupHolder(boolean muted) { this.muted = muted; }

    public boolean getPinned() { return pinned; }

    public boolean getMuted() { return muted; }


}
