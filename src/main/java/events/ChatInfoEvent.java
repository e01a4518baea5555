package events;

public class ChatInfoEvent {
}
