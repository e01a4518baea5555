/*
 * Holds a search filter's display label and whether it is selected; both values are final and
 * fixed at construction.
 */
package chatsearch;

import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

public class ChatSearchFilterItem {

    private final String label;
    private final boolean selected;

    public ChatSearchFilterItem(String label, boolean selected, ChatSearchFilterModel model) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
