package app.channel;

/**
 * Declares ChannelWriter but adds no members of its own, so subclasses supply every method.
 */
public abstract class AbstractChannelWriter implements ChannelWriter {
}
