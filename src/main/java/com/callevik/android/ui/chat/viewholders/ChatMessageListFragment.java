/*
 * Shows a group's chat list in the chat screen's regular-chat mode and keeps the forms badge
 * current. Incoming chat events of type Form, compared without case, only refresh the unseen-forms
 * badge, other chats go to the superclass handlers, and events with no chat are dropped. onCreate
 * copies group state from the superclass presenter into the injected ChatMessagePresenter and then
 * makes it the list presenter, so presenter must be injected before onCreate runs. onCreateView
 * shows the bottom bar with the new-chat row, hides the action row and asks the host activity to
 * refresh its chat info.
 */
package com.callevik.android.ui.chat.viewholders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.events.ChatHolder;
import app.events.ChatHolderThree;
import app.events.ChatHolderTwo;
import app.events.ChatWrapper;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListView;

public class ChatMessageListFragment extends HiltChatListFragment {
    /**
     * Set from outside by ChatMessagePresenterInjector; onCreate reads it, so it must be in place
     * before onCreate.
     */
    ChatMessagePresenter<ChatListView> presenter;

    ModelGroup group;

    /**
     * Shows the forms badge only when the DAO counts at least one unseen form for the stored
     * group; a count of 0 hides it with GONE so it takes no layout space.
     */
    private void updateFormCountVisibility() {
        if (dataManager.getChatDao().countUnseenForms(this.group) > 0) {
            this.countTextViewForm.setVisibility(View.VISIBLE);
        } else {
            this.countTextViewForm.setVisibility(View.GONE);
        }
    }

    public void setGroup(ModelGroup group) {
        this.group = group;
    }

    @Override
    public void onChatEventB(ChatWrapper chatWrapper) {
        if (chatWrapper.getChat() != null) {
            // The type check ignores case, so "form" and "FORM" also take this branch and never
            // reach the superclass list.
            if (chatWrapper.getChat().getType().equalsIgnoreCase("Form")) {
                updateFormCountVisibility();
            } else {
				super.onChatEventB(chatWrapper);
            }
        }
    }

    @Override
    public void onChatEventF(ChatHolderTwo chatHolder) {
		// Same split as onChatEventB, for this event kind.
		if (chatHolder.getChat() != null) {
		    if (chatHolder.getChat().getType().equalsIgnoreCase("Form")) {
		        updateFormCountVisibility();
			} else {
		        super.onChatEventF(chatHolder);
			}
		}
    }

    @Override
    public void onChatEventG(ChatHolderThree chatHolder) {
		// Same split as onChatEventB, for this event kind.
		if (chatHolder.getChat() != null) {
		    if (chatHolder.getChat().getType().equalsIgnoreCase("Form")) {
		        updateFormCountVisibility();
			} else {
		        super.onChatEventG(chatHolder);
			}
		}
    }

    @Override
    public void onChatEventA(ChatHolder chatHolder) {
		// Same split as onChatEventB, for this event kind.
		if (chatHolder.getChat() != null) {
		    if (chatHolder.getChat().getType().equalsIgnoreCase("Form")) {
		        updateFormCountVisibility();
			} else {
		        super.onChatEventA(chatHolder);
			}
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the group that updateFormCountVisibility counts against; onCreateView calls that
        // later, so the group is set by then.
        setGroup(getGroup());
        chatListPresenter.isGroupChat = getChatListPresenter().isGroupChat;
        // Copies group, unread count, group-chat flag and member from the presenter the superclass
        // exposes into the injected presenter before chatListPresenter is replaced below.
        presenter.listGroup = getChatListPresenter().group;
        presenter.unreadCount = getChatListPresenter().unreadCount;

        presenter.isGroupChat = getChatListPresenter().isGroupChat;
        presenter.listGroup = getChatListPresenter().group;
        presenter.groupMember = getChatListPresenter().groupMember;

        // From here on, superclass code that uses chatListPresenter works with the injected
        // presenter.
        this.chatListPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View v = super.onCreateView(inflater, container, savedInstanceState);

		// This mode shows the bottom bar and new-chat row and hides the action row;
		// FormChatListFragment sets the opposite visibilities.
		mBottomViewLinearLayout.setVisibility(View.VISIBLE);
        mBottomViewLinearLayout.setBackgroundColor(ContextCompat.getColor(requireActivity().getBaseContext(), R.color.BOTTOM_NAV_BG_1));
        this.chatFragment.setVisibility(View.GONE);
		this.formFragment.setVisibility(View.VISIBLE);
		startNewChatLinearLayout.setVisibility(View.VISIBLE);
		actionOptionLayout.setVisibility(View.GONE);
		// Sets the badge right at creation instead of waiting for the first event; the cast that
		// follows requires the host activity to be an ActivityChatScreen.
		updateFormCountVisibility();
		((ActivityChatScreen) requireActivity()).refreshChatInfo();
		return v;

    }

    @Override
	public void showEmptyState(int emptyStateText, int emptyStateDrawable, int emptyStateEmoji) {
        // Ignores the passed-in resources and always shows the fixed no-chat text, image and
        // subtext.
        getRecyclerView().showEmptyViewWithSubtext(R.string.looks_like_there_is_no_chat, R.drawable.ic_empty_chat_image, R.string.start_communicating_now);
	}

    @Override
    public void showTypingIndicator() {
        // Marks all chats seen only while ChatListFragment.pendingChatId is set; otherwise this
        // does nothing.
        if (ChatListFragment.pendingChatId != null) {
            this.presenter.markAllChatsSeen();
        }
    }

	/**
	 * Left empty, so the superclass empty-state handling does not run for this list.
	 */
	@Override
	public void setEmptyState(boolean isEmpty, boolean hasItems) {
	}
}
