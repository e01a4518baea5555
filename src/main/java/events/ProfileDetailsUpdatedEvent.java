package events;

public class ProfileDetailsUpdatedEvent {
}
