package app.events;

public class DirectoryDeletedEvent {
    /** Adapter position of the deleted directory (when built from a position). */
    public int directory;
    public String groupId;
    public String directoryId;
    public String mediaId;

    public DirectoryDeletedEvent(int directory) {
        this.directory = directory;
    }

    public DirectoryDeletedEvent(String groupId, String directoryId, String mediaId) {
        this.groupId = groupId;
        this.directoryId = directoryId;
        this.mediaId = mediaId;
    }
}
