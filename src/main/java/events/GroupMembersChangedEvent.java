package events;

public class GroupMembersChangedEvent {
}
