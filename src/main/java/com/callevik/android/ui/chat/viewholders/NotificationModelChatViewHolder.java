package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.datetime.DateUtils2;

import chat.host.ChatHost;

import java.util.Date;

public class NotificationModelChatViewHolder extends AbstractChatViewHolder<ModelChat> {

    @BindView(R.id.divider_stub)
    public ViewStub mUnreadAndDateDividerViewStub;

    @BindView(R.id.notification_text_view)
    TextView mNotificationTextView;

    public View dividerView;
    public LinearLayout unreadDividerContainer;
    public TextView unreadTextView;
    public LinearLayout dateDividerContainer;
    public TextView dateTextView;
    private final Context context;
    private final ChatHost chatAdapter;

    public NotificationModelChatViewHolder(View itemView, Context context, ChatHost chatListAdapterInterface) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.chatAdapter = chatListAdapterInterface;
    }

    private void inflateDividerStub() {
        if ((unreadDividerContainer != null || dateDividerContainer != null) && dividerView != null) {
            return;
        }
        mUnreadAndDateDividerViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                dividerView = inflated;


                unreadDividerContainer = inflated.findViewById(R.id.unread_divider_container);
                unreadTextView = dividerView.findViewById(R.id.unreadText);
                unreadTextView.setText("");

                dateDividerContainer = dividerView.findViewById(R.id.date_divider_container);
                dateTextView = dividerView.findViewById(R.id.dateText);
            }
        });
        try {
            mUnreadAndDateDividerViewStub.inflate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateDividers(ModelChat currentChat, int adapterPosition) {
        boolean showUnread = showUnreadDivider(adapterPosition, currentChat);
        boolean showDate = showDateDivider(adapterPosition, currentChat);

        if (showUnread && showDate) {
            inflateDividerStub();
            showUnreadDividerView();
            showDateDividerView(currentChat);

        } else if (showUnread) {
            inflateDividerStub();
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDate) {
            inflateDividerStub();
            hideUnreadDividerView();
            showDateDividerView(currentChat);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }


    private void hideDateDividerView() {
        if (dividerView == null)
            return;
        if (dateDividerContainer != null)
            dateDividerContainer.setVisibility(View.GONE);
    }

    private void hideUnreadDividerView() {
        if (dividerView == null)
            return;
        if (unreadDividerContainer != null) {
            unreadDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gets whether or not we show a date divider between chat messages
     *
     * @param adapterPosition position of modelChat being binded
     * @param currentChat     Chatobject being binded
     * @return whether or not to display a date divider above the chat
     */
    private boolean showDateDivider(int adapterPosition, ModelChat currentChat) {

        // The first chat always shows a date
        if (adapterPosition == 0) {
            return true;
        }
        if (adapterPosition < 0) {
            return false;
        }
        ModelChat previousChat = chatAdapter.getChatAt(adapterPosition -1);
        if (previousChat == null) {
            return false;
        }

        if (currentChat.getLocalTimestamp() == null || currentChat.getLocalTimestamp() <= 0l
                || previousChat.getLocalTimestamp() == null || previousChat.getLocalTimestamp() <= 0) {
            return false;
        }

        return Checks.not(DateUtils2.isSameDay(new Date(currentChat.getLocalTimestamp()), new Date(previousChat.getLocalTimestamp())));
    }

    /**
     * Displays a date divider with the relative day
     */
    private void showDateDividerView(ModelChat currentChat) {
        Date date = new Date(currentChat.getLocalTimestamp());

        if (dateDividerContainer == null || dateTextView == null)
            return;

        dateTextView.setText(DateUtils2.getRelativeDay(date.getTime(), context));
        dateDividerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Gets whether or not we show an unread divider between chat messages
     *
     * @param adapterPosition the position of the chat being binded
     * @param currentChat     Chat object being binded
     * @return whether or not to display a horizontal divider between chats
     */
    private boolean showUnreadDivider(int adapterPosition, ModelChat currentChat) {

        if (ChatListFragment.pendingChatId != null) {
            if (ChatListFragment.pendingChatId.equals(currentChat.getChatId())) {
                return true;
            }
        }

        if (adapterPosition == 0) {
            return false;
        }
        if (adapterPosition < 0) {
            return false;
        }
        ModelChat previousChat = chatAdapter.getChatAt(adapterPosition - 1);
        if (previousChat == null) {
            return false;
        }

        // Whether this is the first unseen chat after a seen one
        boolean newUnseenMessage = currentChat.isUnseen() && Checks.not(previousChat.isUnseen());

        // Whether or not we are displaying this unread divider already
        if (newUnseenMessage && ChatListFragment.pendingChatId == null) {
            ChatListFragment.pendingChatId = currentChat.getChatId();
            return true;
        }
        return false;
    }

    /**
     * Displays an unread divider above the chat
     */
    private void showUnreadDividerView() {

        if (unreadDividerContainer == null || unreadTextView == null)
            return;

        unreadDividerContainer.setVisibility(View.VISIBLE);
        unreadTextView.setText(context.getString(R.string.text_unread_message));
    }


    @Override
    public void clearView() {
        if (dateTextView != null)
            dateTextView.setText("");

        mNotificationTextView.setText("");
    }


    @Override
    public void bindView(ModelChat modelChat, int adapterPosition, boolean isCompact) {
        updateDividers(modelChat, adapterPosition);

        try {
            if (Checks.isNotEmpty(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getPreferences(), modelChat.getGroupId(), modelChat.getText()))) {
                mNotificationTextView.setText(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getPreferences(), modelChat.getGroupId(), modelChat.getText()));
            } else {
                mNotificationTextView.setText(modelChat.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
