package media;

import android.media.MediaPlayer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the chat's audio players so a screen that goes to the background can stop them all.
 * Players are held weakly; one that is no longer referenced drops out by itself.
 */
public final class MediaPlayerManager {

    private static final Set<MediaPlayer> players =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private MediaPlayerManager() {
    }

    public static void register(MediaPlayer player) {
        if (player != null) {
            players.add(player);
        }
    }

    /**
     * Pauses every registered player that is playing and forgets them all. The players stay usable,
     * since the rows that own them may still be bound and call them later.
     */
    public static void releaseAll() {
        synchronized (players) {
            for (MediaPlayer player : players) {
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (IllegalStateException e) {
                    // A player already released by its row has nothing to stop.
                }
            }
            players.clear();
        }
    }
}
