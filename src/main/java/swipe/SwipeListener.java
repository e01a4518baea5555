package swipe;

/**
 * Told which adapter position was swiped for a reply.
 */
public interface SwipeListener {
    void onSwiped(int position);
}
