package events;

public class AccountExpiredEvent {
}
