package events;

public class ReplyClearedEvent {
}
