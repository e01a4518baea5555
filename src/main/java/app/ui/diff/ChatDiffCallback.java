package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import com.callevik.android.models.ModelChat;

import java.util.List;

/**
 * Chats match by chat id; their contents compare mainly by local timestamp.
 */
public class ChatDiffCallback extends DiffUtil.Callback {
    private final List<ModelChat> oldList;
    private final List<ModelChat> newList;

    public ChatDiffCallback(List<ModelChat> oldList, List<ModelChat> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int i, int i1) {
        if (oldList.get(i) != null && oldList.get(i).getChatId() == null ||
                newList.get(i1).getChatId() != null && newList.get(i1).getChatId() == null) {
            return false;
        }

        return oldList.get(i).getChatId().equals(newList.get(i1).getChatId());
    }

    private boolean hasSameContent(ModelChat oldItem, ModelChat newItem) {
        return Checks.stringsEqualIgnoreCase(oldItem.getText(), newItem.getText()) &&
                !Checks.intsDiffer(oldItem.getRetriedCount(), newItem.getRetriedCount());
    }

    @Override
    public boolean areContentsTheSame(int i, int i1) {
        // A null or zero local timestamp on either side always counts as changed, so the row is
        // rebound.
        if (oldList.get(i).getLocalTimestamp() == null || oldList.get(i).getLocalTimestamp() == 0 ||
                newList.get(i1).getLocalTimestamp() == null || newList.get(i1).getLocalTimestamp() == 0) {
            return false;
        }

        // Form messages also need equal text, ignoring case, and the retry-count check; other
        // types compare timestamps only.
        if (isForm(oldList.get(i)) && isForm(newList.get(i1))) {
            if (hasSameContent(oldList.get(i), newList.get(i1))) {
                return oldList.get(i).getLocalTimestamp().equals(newList.get(i1).getLocalTimestamp());
            }
            return false;
        } else {
            return oldList.get(i).getLocalTimestamp().equals(newList.get(i1).getLocalTimestamp());
        }
    }

    @Override
    public Object getChangePayload(int i, int i1) {
        // The default payload is null, so a changed item gets a full rebind.
        return super.getChangePayload(i, i1);
    }

    @Override
    public int getNewListSize() {
        // Reports 0 when Checks.hasItems rejects the list, so DiffUtil then asks for no positions
        // in it.
        return Checks.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(oldList) ? oldList.size() : 0;
    }

    private boolean isForm(ModelChat model) {
        return "FORM".equalsIgnoreCase(model.getType());
    }
}
