/*
 * Renders a chat item telling the user the app version is too old: the constructor styles the
 * message and wires two views to open the update page, and bindView hides the reply section.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;

import chat.host.ChatHost;

import app.device.DeviceInfo;

public class OlderVersionChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

	TextView updateMessageView;

	public OlderVersionChatViewHolder(View itemView, Context context, ChatHost mChatHost) {
		super(itemView, context, mChatHost);

		updateMessageView = itemView.findViewById(com.callevik.android.R.id.update_message);
		SpannableString ss = new SpannableString(context.getString(R.string.Older_Version));
		// Bold and red cover characters 0 to 13 of the Older_Version string, so that string must
		// be at least 13 characters long or setSpan throws.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		updateMessageView.setText(ss);

		// The whole row and the update text both open the update page through mContext, so a tap
		// on either works.
		itemView.findViewById(com.callevik.android.R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceInfo.openUpdatePage(mContext);

			}
		});

		itemView.findViewById(com.callevik.android.R.id.update_text_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceInfo.openUpdatePage(mContext);

			}
		});
	}

	@Override
	public void bindView(ModelChat chat, int position, boolean isSelected) {
		super.bindView(chat, position, isSelected);

		// After the base binding, the reply section is set to GONE for every item of this kind.
		hideShowReplySectionAndHandleBubbleWidth(View.GONE);

	}

	@Override
	public void clearView() {
		super.clearView();
	}
}
