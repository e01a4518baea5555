package ah;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A suggestion list shown as a vertical RecyclerView over the adapter the subclass creates.
 */
public abstract class BaseSearchList<T> extends ListConfiguration<T> {

    private RecyclerView recyclerView;

    public BaseSearchList(Context context) {
        super(context);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Built once; later calls return the same list.
     */
    @Override
    protected View createView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getHostContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
            recyclerView.setAdapter(createAdapter());
        }
        return recyclerView;
    }
}
