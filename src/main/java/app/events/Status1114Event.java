package app.events;

public class Status1114Event {
}
