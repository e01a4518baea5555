package app.events;

public class FormRefreshEvent {
}
