package app.events;

public class EventRefreshMembers {
}
