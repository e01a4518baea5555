package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.DateUtils2;
import app.util.Checks;
import app.util3.ChatTextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.host.ChatHost;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;

import java.util.Date;

/**
 * Row for "about group" chats. The unread and date dividers come from a ViewStub and are inflated
 * only when first needed.
 */
public class AboutGroupModelChatViewHolder extends AbstractChatViewHolder<ModelChat> {

    public View dividerView;
    public TextView unreadTextView;
    public LinearLayout unreadDividerContainer;
    public TextView dateTextView;
    public LinearLayout dateDividerContainer;
    @BindView(R.id.divider_stub)
    public ViewStub mUnreadAndDateDividerViewStub;
    @BindView(R.id.about_group_text_view)
    TextView mAboutGroupTextView;

    private final Context context;
    private final ChatHost adapterInterface;

    public AboutGroupModelChatViewHolder(View itemView, Context context, ChatHost adapterInterface) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.adapterInterface = adapterInterface;
    }

    private void inflateDividers() {
        // A ViewStub can inflate only once, so the fields set by the listener act as the guard.
        if ((unreadDividerContainer != null || dateDividerContainer != null) && dividerView != null) {
            return;
        }

        // The listener is set before inflate() so the fields are filled during that call.
        mUnreadAndDateDividerViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                dividerView = inflated;
                unreadDividerContainer = (LinearLayout) dividerView.findViewById(R.id.unread_divider_container);
                unreadTextView = (TextView) dividerView.findViewById(R.id.unreadText);
                unreadTextView.setText("");
                dateDividerContainer = (LinearLayout) dividerView.findViewById(R.id.date_divider_container);
                dateTextView = (TextView) dividerView.findViewById(R.id.dateText);
            }
        });
        // Inflating a stub that is already out of the view tree throws. The exception is printed,
        // and the dividers stay as they were.
        try {
            mUnreadAndDateDividerViewStub.inflate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dividers are inflated only when one is shown. Hiding touches only views that already exist.
     */
    private void updateDividers(ModelChat chat, int position) {
        boolean showUnread = showUnreadDivider(position, chat);
        boolean showDate = showDateDivider(position, chat);

        if (showUnread && showDate) {
            inflateDividers();
            showUnreadDividerView();
            showDateDividerView(chat);

        } else if (showUnread) {
            inflateDividers();
            showUnreadDividerView();
            hideDateDividerView();

        } else if (showDate) {
            inflateDividers();
            hideUnreadDividerView();
            showDateDividerView(chat);

        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }

    private void hideDateDividerView() {
        if (dividerView != null && dateDividerContainer != null) {
            dateDividerContainer.setVisibility(View.GONE);
        }
    }

    private void hideUnreadDividerView() {
        if (dividerView != null && unreadDividerContainer != null) {
            unreadDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The first row always gets a date. After that, a row gets a date only when both timestamps
     * are positive and fall on different days by DateUtils2.isSameDay. With a missing or zero
     * timestamp, no date is shown.
     */
    private boolean showDateDivider(int position, ModelChat chat) {
        if (position == 0) {
            return true;

        } else if (position < 0) {
            return false;
        }

        ModelChat day = adapterInterface.getChatAt(position - 1);
        if (day == null) {
            return false;
        }

        if (chat.getLocalTimestamp() != null && chat.getLocalTimestamp() > 0 &&
                day.getLocalTimestamp() != null && day.getLocalTimestamp() > 0) {

            return Checks.not(DateUtils2.isSameDay(new Date(chat.getLocalTimestamp()), new Date(day.getLocalTimestamp())));
        }
        return false;
    }

    private void showDateDividerView(ModelChat chat) {
        Date date = new Date(chat.getLocalTimestamp());
        if (dateDividerContainer != null && dateTextView != null) {
            dateTextView.setText(DateUtils2.getRelativeDay(date.getTime(), context));
            dateDividerContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean showUnreadDivider(int position, ModelChat chat) {

        // pendingChatId is static and shared by all rows, so the chat that claimed it keeps its
        // divider each time it is rebound.
        if (ChatListFragment.pendingChatId != null && ChatListFragment.pendingChatId == chat.getChatId()) {
            return true;
        }

        // Row 0 has no previous chat to compare against, so it gets the divider only when it is
        // the pending chat.
        if (position == 0) {
            return false;

        } else if (position < 0) {
            return false;
        }

        ModelChat day = adapterInterface.getChatAt(position - 1);
        if (day == null) {
            return false;
        }

        // Only the first unseen chat that follows a seen one gets the divider.
        boolean showUnread = chat.isUnseen() && Checks.not(day.isUnseen());
        // Only one chat can claim the divider. While pendingChatId is set, other qualifying chats
        // return false.
        if (showUnread && ChatListFragment.pendingChatId == null) {
            ChatListFragment.pendingChatId = chat.getChatId();
            return true;
        } else {
            return false;
        }
    }

    private void showUnreadDividerView() {
        if (unreadDividerContainer != null && unreadTextView != null) {
            unreadDividerContainer.setVisibility(View.VISIBLE);
            unreadTextView.setText(context.getString(R.string.text_unread_message));
        }
    }

    /**
     * Divider visibility is left alone here. The next bindView sets it.
     */
    @Override
    public void clearView() {
        if (dateTextView != null) {
            dateTextView.setText("");
        }
        mAboutGroupTextView.setText("");
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean isChecked) {
        updateDividers(chat, position);
        try {
            // The resolved notification text is used when it is not empty, and otherwise the raw
            // chat text. On failure the text stays as clearView left it.
            if (Checks.isNotEmpty(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getPreferences(), chat.getGroupId(), chat.getText()))) {
                mAboutGroupTextView.setText(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getPreferences(), chat.getGroupId(), chat.getText()));
            } else {
                mAboutGroupTextView.setText(chat.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
