package events;

public class ToastEvent {
    /** String resource id of the message. */
    private final int message;

    public ToastEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
