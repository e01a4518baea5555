package events;

public class DownloadFailedEvent {
}
