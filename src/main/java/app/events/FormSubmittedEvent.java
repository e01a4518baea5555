package app.events;

public class FormSubmittedEvent {
}
