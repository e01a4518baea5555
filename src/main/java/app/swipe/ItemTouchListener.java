/*
 * Receives reorder and swipe events, by adapter position, from ItemTouchCallback.
 */
package app.swipe;

public interface ItemTouchListener {
    void onItemMoved(int from, int to);
    void onItemSwiped(int position);


}
