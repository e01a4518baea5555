package app.events;

import com.callevik.android.models.ModelForm;
import java.util.UUID;

public class EventRefreshFormPopUpMenu {
    public final UUID groupId;
    /** The same group id, as read by the chat actions sheet. */
    public final UUID groupUuid;
    public final ModelForm form;
    public final boolean add;
    public final boolean added;
    public final boolean keep;
    public final boolean keepInList;

    public EventRefreshFormPopUpMenu(UUID groupId, ModelForm form, boolean add, boolean keep) {
        this.groupId = groupId;
        this.groupUuid = groupId;
        this.form = form;
        this.add = add;
        this.added = add;
        this.keep = keep;
        this.keepInList = keep;
    }
}
