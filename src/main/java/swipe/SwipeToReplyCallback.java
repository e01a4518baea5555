package swipe;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe a row to the right to reply to it. The row is not removed: after the listener is told,
 * the adapter redraws the row in place.
 */
public class SwipeToReplyCallback extends ItemTouchHelper.SimpleCallback {
    private final Context context;
    private final SwipeListener listener;
    private RecyclerView recyclerView;

    public SwipeToReplyCallback(Context context, SwipeListener listener) {
        super(0, ItemTouchHelper.RIGHT);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (recyclerView != null && recyclerView.getAdapter() != null && position != RecyclerView.NO_POSITION) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        if (position != RecyclerView.NO_POSITION) {
            listener.onSwiped(position);
        }
    }
}
