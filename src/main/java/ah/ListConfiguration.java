package ah;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list of suggestions shown in a popup under a text field (the mention list of chat, comments and
 * captions). The popup asks for the list's view and size once, passes each typed query on, and is told
 * through the click listener which item was picked.
 */
public abstract class ListConfiguration<T> {

    private final Context hostContext;
    private ClickListener<T> clickListener;

    public ListConfiguration(Context context) {
        this.hostContext = context;
    }

    public final Context getHostContext() {
        return hostContext;
    }

    /**
     * Size of the popup; the default fills the width and wraps the height.
     */
    protected ListLayoutConfig getLayoutConfig() {
        return new ListLayoutConfig();
    }

    /**
     * The view shown inside the popup.
     */
    protected abstract View createView();

    /**
     * Shows only the items matching the typed query.
     */
    protected abstract void filterMembers(CharSequence query);

    public final ListLayoutConfig layoutConfig() {
        return getLayoutConfig();
    }

    public final View getListView() {
        return createView();
    }

    public final void query(CharSequence query) {
        filterMembers(query);
    }

    public final void setClickListener(ClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hands the picked item to the popup; nothing happens while no listener is set.
     */
    protected final void onItemClicked(T item) {
        if (clickListener != null) {
            clickListener.onClick(item);
        }
    }

    public interface ClickListener<T> {
        void onClick(T item);
    }

    /**
     * Popup size in pixels or ViewGroup.LayoutParams constants.
     */
    public static class ListLayoutConfig {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int maxWidth = Integer.MAX_VALUE;
        public int maxHeight = Integer.MAX_VALUE;
    }
}
