package events;

public class GroupMemberUpdateEvent {
}
