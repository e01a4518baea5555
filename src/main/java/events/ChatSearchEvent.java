package events;

import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

/**
 * A chat search to run: the query, whether the search was cleared, and the filters (may be null).
 */
public class ChatSearchEvent {

    private final String query;
    private final boolean cleared;
    private final ChatSearchFilterModel filter;

    public ChatSearchEvent(String query, boolean cleared, ChatSearchFilterModel filter) {
        this.query = query;
        this.cleared = cleared;
        this.filter = filter;
    }

    public String getQuery() {
        return query;
    }

    public boolean isCleared() {
        return cleared;
    }
}
