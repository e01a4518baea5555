package app.events;

public class SessionExpiredEvent {
}
