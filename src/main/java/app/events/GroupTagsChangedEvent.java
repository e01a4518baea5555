package app.events;

public class GroupTagsChangedEvent {
}
