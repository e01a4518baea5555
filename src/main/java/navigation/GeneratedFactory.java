package navigation;

/**
 * Marks a generated presenter factory (PollPresenterFactory). It declares no members.
 */
public interface GeneratedFactory {
}
