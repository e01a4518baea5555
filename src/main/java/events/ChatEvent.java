package events;

public class ChatEvent {
}
