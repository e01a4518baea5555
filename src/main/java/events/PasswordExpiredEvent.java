package events;

public class PasswordExpiredEvent {
}
