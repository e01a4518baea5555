/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks on an
 * ItemClickListener. Each event offered to onInterceptTouchEvent is passed to a GestureDetector,
 * but only while a child lies under the touch and a listener is set. A finished single tap makes
 * the detector return true, which fires onItemClick and intercepts the event. A held press
 * triggers onLongPress, which finds the child under that press by itself. Both callbacks report
 * the child's adapter position.
 */
package app.schema.fields;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private ItemClickListener listener;

    public ItemTouchHandler(Context context, final RecyclerView recyclerView, final ItemClickListener itemClickListener) {

        listener = itemClickListener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the tap-up as handled,
                // and onInterceptTouchEvent uses that result as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Short-circuit order means the detector is fed an event only when a child is under it and
        // a listener exists.
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Returning true claims the rest of the gesture for this listener, so later events go
            // to onTouchEvent below, which ignores them.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
