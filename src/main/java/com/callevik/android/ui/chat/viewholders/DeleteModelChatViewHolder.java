/*
 * Shows a deleted-message placeholder in the standard chat bubble, with the reply, recipients and
 * comment sections hidden. The wording depends on whether the current user sent the message.
 * clearView blanks both the stored message and the displayed text.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;

import chat.host.ChatHost;

public class DeleteModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {


    private String message;
    @BindView(R.id.delete_text)
    TextView deleteText;

    public DeleteModelChatViewHolder(View itemView, Context context, ChatHost host) {
        super(itemView, context, host);
    }

    @Override
    public void clearView() {
        super.clearView();
        message = "";
        deleteText.setText("");
    }
    @Override
    public void bindView(ModelChat object, int divider, boolean selected) {
        super.bindView(object, divider, selected);


        hideReplyAndRecipientsAndCommentSection(View.GONE);

        // fromSelf picks one of two localized strings. Both go through Html.fromHtml, so any
        // markup in those strings is rendered.
        if (object.fromSelf()) {
            // The &#160; entities survive Html.fromHtml as non-breaking spaces. A run of plain
            // spaces would be collapsed by HTML parsing.
            message = mContext.getString(R.string.you_deleted_this_message) + " &#160;&#160;&#160;";
            deleteText.setText(Html.fromHtml(message));
        } else {
            message = mContext.getString(R.string.this_message_has_been_deleted) + " ";
            deleteText.setText(Html.fromHtml(message));
        }
    }
}
