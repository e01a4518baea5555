package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row for items of type T: the adapter clears the row's previous content and then binds
 * the item at a position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T item, int position);

    public abstract void clearView();
}
