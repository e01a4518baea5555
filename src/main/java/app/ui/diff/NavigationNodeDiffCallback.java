/*
 * Compares two lists of navigation nodes for DiffUtil. Nodes match on their node id. Whether
 * contents are the same depends only on the old node's type, tested in a fixed order: child counts
 * for node types with children, title for failed submissions, always changed for groups and quick
 * filters, and unchanged for everything else.
 */
package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import com.callevik.android.models.NavigationNode;

import java.util.List;

public class NavigationNodeDiffCallback extends DiffUtil.Callback {
    private final List<NavigationNode> oldNodes;
    private final List<NavigationNode> newNodes;

    public NavigationNodeDiffCallback(List<NavigationNode> oldNodes, List<NavigationNode> newNodes) {
        this.oldNodes = oldNodes;
        this.newNodes = newNodes;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A node with a null id on either side never matches, so it is removed and reinserted
        // rather than updated.
        if (Checks.isNull(oldNodes.get(oldItemPosition).getNodeId()) ||
                Checks.isNull(newNodes.get(newItemPosition).getNodeId())) {
            return false;
        }

        return Checks.uuidsEqual(oldNodes.get(oldItemPosition).getNodeId(), newNodes.get(newItemPosition).getNodeId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        NavigationNode oldNode = oldNodes.get(oldItemPosition);
        NavigationNode newNode = newNodes.get(newItemPosition);

        // A node type with null children skips this branch and falls through to the type checks
        // below, usually ending in the final true.
        if (oldNode.isNodeType() && Checks.isNotNull(oldNode.getChildren())) {
            List oldChildren = oldNode.getChildren();
            List newChildren = newNode.getChildren();

            // An old node with children against a new one with no list counts as changed.
            if ((oldChildren != null && newChildren == null) || (oldChildren == null && newChildren != null)) {
                return false;
            }

            if (oldChildren == null && newChildren == null) {
                return true;
            }

            // Only the child count is compared: old 3 and new 3 give true even if the children
            // differ, while 3 and 4 give false.
            return Checks.intsEqual(oldChildren.size(), newChildren.size());
        } else if (oldNode.isGroupType()) {
            // Groups and quick filters always report changed, so they are rebound on every diff.
            return false;
        } else if (oldNode.isQuickFilterNodeType()) {
            return false;
        } else if (oldNode.isPendingTaskType()) {
            return true;
        } else if (oldNode.isLearningCenterType()) {
            return true;
        } else if (oldNode.isSchedulerType()) {
            return true;
        } else if (oldNode.isFailedSubmissionsType()) {
            // Failed submissions are rebound only when their titles differ under
            // Checks.stringsEqualIgnoreCase.
            return Checks.stringsEqualIgnoreCase(oldNode.getTitle(), newNode.getTitle());
        } else {
            return true;
        }
    }

    @Override
    public int getNewListSize() {
        // Reports 0 when Checks.hasItems rejects the list, so DiffUtil never indexes into it.
        return Checks.hasItems(newNodes) ? newNodes.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(oldNodes) ? oldNodes.size() : 0;
    }
}
