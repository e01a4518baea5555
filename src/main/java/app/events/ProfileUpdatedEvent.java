package app.events;

public class ProfileUpdatedEvent {
}
