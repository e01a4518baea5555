package events;

public class ChatsChangedEvent {
}
