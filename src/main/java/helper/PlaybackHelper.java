package helper;

/**
 * Playback state holder of the full-screen gallery; the gallery creates one and keeps it.
 */
public class PlaybackHelper {
    public PlaybackHelper() {
    }
}
