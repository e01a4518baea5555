package app.events;

public class GroupChangedEvent {
    /** What changed its image: "GROUP" or "user". */
    public final String type;
    public final String imageUrl;
    /** Id of the group or user, as a UUID string. */
    public final String groupId;

    public GroupChangedEvent(String type, String imageUrl, String groupId) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.groupId = groupId;
    }
}
