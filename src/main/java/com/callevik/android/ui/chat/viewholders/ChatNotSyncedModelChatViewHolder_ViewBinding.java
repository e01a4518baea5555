/*
 * Connects ChatNotSyncedModelChatViewHolder's downloadTextView to its row layout and clears it
 * again, on top of the bindings of ContainerModelChatViewHolder2_ViewBinding.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class ChatNotSyncedModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    private ChatNotSyncedModelChatViewHolder target;

    public ChatNotSyncedModelChatViewHolder_ViewBinding(ChatNotSyncedModelChatViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the layout has no download_text_view of type TextView.
        target.downloadTextView = Utils.findRequiredViewAsType(source, R.id.download_text_view, "field 'downloadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatNotSyncedModelChatViewHolder target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadTextView = null;

        // The superclass clears its own bindings after this class's field is cleared.
        super.unbind();
    }
}
