package app.events;

public class Status596Event {
}
