package app.events;

public class SignUpCompleteEvent {
}
