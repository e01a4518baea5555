package loading;

/**
 * A loading indicator held by CommentsActivity. The activity only declares the field; nothing is
 * called on it.
 */
public class Loader {
}
