package events;

public class GroupMemberAddedEvent {
}
