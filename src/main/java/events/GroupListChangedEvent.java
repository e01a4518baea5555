package events;

public class GroupListChangedEvent {
}
