package app.events;

public class Status1113Event {
}
