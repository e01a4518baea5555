package events;

public class GroupRefreshEvent {
}
