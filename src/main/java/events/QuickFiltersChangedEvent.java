package events;

public class QuickFiltersChangedEvent {
}
