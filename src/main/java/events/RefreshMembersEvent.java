package events;

public class RefreshMembersEvent {
}
