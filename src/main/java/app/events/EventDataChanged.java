package app.events;

public class EventDataChanged {
}
