package app.events;

public class UserProfileChangedEvent {
}
