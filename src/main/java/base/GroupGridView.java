package base;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;

import java.util.ArrayList;

/**
 * The view side of the group grid (GroupGridViewFragment), driven by
 * GroupGridViewFragmentPresenter.
 */
public interface GroupGridView {
    String getString(int resId);

    String getString(int resId, Object... formatArgs);

    void showProgressBar();

    void hideProgressBar();

    void applyGroupSettings(ModelGroup modelGroup);

    ArrayList<NavigationNode> getNavigationNodes();

    void updateNavigationNodes(ArrayList<NavigationNode> navigationNodeList, DiffUtil.DiffResult diffResult);

    boolean isFragmentAdded();

    void onError(Throwable e);
}
