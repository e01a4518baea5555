package app.swipe;

/**
 * A row that ItemTouchCallback drags: told when the drag or swipe starts and when the row is
 * released.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
