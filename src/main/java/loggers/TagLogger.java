package loggers;

/**
 * A logger bound to a tag, whose messages carry the given prefix.
 */
public class TagLogger {

    private final String tag;
    private final String prefix;

    public TagLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }
}
