package app.events;

public class GroupDetailsLoadedEvent {
}
