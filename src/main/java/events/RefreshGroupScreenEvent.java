package events;

public class RefreshGroupScreenEvent {
}
