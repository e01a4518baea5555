/*
 * Tells DiffUtil how two snapshots of chat messages differ: rows match on chat id, and contents
 * match on local timestamp, with messages that are FORM on both sides also needing equal text and
 * retry count. A missing or zero timestamp on either side always counts as changed, so such rows
 * are rebound on every diff.
 */
package app.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import com.callevik.android.models.ModelChat;

import java.util.List;

public class ChatDiffCallback extends DiffUtil.Callback {
    private final List<ModelChat> oldList;
    private final List<ModelChat> newList;

    public ChatDiffCallback(List<ModelChat> oldList, List<ModelChat> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // An old entry whose chat id is null never matches, so DiffUtil treats it as removed and
        // the new entry as inserted.
        if (oldList.get(oldItemPosition) != null && oldList.get(oldItemPosition).getChatId() == null ||
                newList.get(newItemPosition).getChatId() != null && newList.get(newItemPosition).getChatId() == null) {
            return false;
        }

        // Matching ids lead DiffUtil to areContentsTheSame, which decides whether the row is
        // rebound.
        return oldList.get(oldItemPosition).getChatId().equals(newList.get(newItemPosition).getChatId());
    }

    private boolean hasSameContent(ModelChat oldItem, ModelChat newItem) {
        return Checks.stringsEqualIgnoreCase(oldItem.getText(), newItem.getText()) &&
                !Checks.intsDiffer(oldItem.getRetriedCount(), newItem.getRetriedCount());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Timestamps of null or 0 force a rebind; for example an old timestamp of 0 and a new one
        // of 1500 give false without any other check.
        if (oldList.get(oldItemPosition).getLocalTimestamp() == null || oldList.get(oldItemPosition).getLocalTimestamp() == 0 ||
                newList.get(newItemPosition).getLocalTimestamp() == null || newList.get(newItemPosition).getLocalTimestamp() == 0) {
            return false;
        }

        // Text and retry count are compared only when both messages are FORM; a FORM message next
        // to a non-form one uses the timestamp alone.
        if (isForm(oldList.get(oldItemPosition)) && isForm(newList.get(newItemPosition))) {
            if (hasSameContent(oldList.get(oldItemPosition), newList.get(newItemPosition))) {
                // Example: same text, retry counts 1 and 1, timestamps 1500 and 1500 give true;
                // retry counts 1 and 2 give false regardless of timestamps.
                return oldList.get(oldItemPosition).getLocalTimestamp().equals(newList.get(newItemPosition).getLocalTimestamp());
            }
            return false;
        } else {
            return oldList.get(oldItemPosition).getLocalTimestamp().equals(newList.get(newItemPosition).getLocalTimestamp());
        }
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil.Callback returns null here, so changed rows are rebound in full with no partial
        // payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        // Reports 0 when Checks.hasItems rejects the list, so DiffUtil looks up no positions in
        // it.
        return Checks.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(oldList) ? oldList.size() : 0;
    }

    private boolean isForm(ModelChat model) {
        // Calling equalsIgnoreCase on the literal makes a null type count as not a form.
        return "FORM".equalsIgnoreCase(model.getType());
    }
}
