package app.events;

public class FormDraftedEvent {
}
