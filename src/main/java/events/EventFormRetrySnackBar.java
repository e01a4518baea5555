package events;

public class EventFormRetrySnackBar {
}
