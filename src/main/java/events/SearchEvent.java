package events;

public class SearchEvent {
}
