/*
 * Chat list fragment that shows the instances created for one task with a given status. It reuses
 * the base chat list but swaps in its own CreatedTaskInstancesPresenter. It hides the input area
 * and the down button, shows a fixed empty state, and turns off search, initial page requests, the
 * loaded-chats listener and scrolling to the bottom.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;

import java.util.UUID;

public class CreatedTaskInstancesFragment extends ChatListInjectBase {
    ModelTask task;
    StatusModel status;

    CreatedTaskInstancesPresenter presenter;

    /**
     * The group id and the JSON of the group member go into the arguments Bundle. task and status
     * live only in plain fields.
     */
    public static CreatedTaskInstancesFragment newInstance(UUID groupId,ModelGroupMember gm,ModelTask task,StatusModel status) {
        CreatedTaskInstancesFragment fragment=new CreatedTaskInstancesFragment();
        try {
            Bundle args = new Bundle();
            args.putSerializable("groupId", groupId);
            // If serialising the member throws, setArguments and the task and status assignments
            // are skipped, and the fragment is returned without arguments.
            args.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(gm));

            args.putBoolean("open_group_chat", true);
            fragment.setArguments(args);
            fragment.task=task;
            fragment.status=status;

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override public boolean isGroupSearchEnabled() {
        return false;
    }

    /**
     * Copies task and status, plus the unread count, group flag, group and group member from
     * getChatListPresenter(), into presenter. It then installs presenter as chatListPresenter.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.status=status;
        presenter.task=task;
        presenter.unreadCount=getChatListPresenter().unreadCount;
        presenter.isGroupChat=getChatListPresenter().isGroupChat;
        presenter.group=getChatListPresenter().group;
        presenter.groupMember=getChatListPresenter().groupMember;

        chatListPresenter=presenter;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater, container, savedInstanceState);

        mBottomViewLinearLayout.setVisibility(View.GONE);

        return v;
    }

  @Override public void requestInitialPage() {
  }

  @Override public void showEmptyState(int emptyViewTitle, int emptyDrawableId, int emptyViewSubText) {
    // Ignores the arguments and always shows the no-submission title, the group drawable and an
    // empty subtext.
    getRecyclerView().showEmptyViewWithSubtext(R.string.no_submission_yet, R.drawable.ic_group_9535, R.string.empty_string
    );
  }

  @Override public boolean isSearching() {
    return false;
  }

  @Override public ChatsLoadedCallback getListener() {
    return null;
  }

  @Override public void updateDownFabVisibility() {
    downFabFrameLayout.setVisibility(View.GONE);
  }

  @Override public AppContainer getPresenterView() {
    return appContainer;
  }

  @Override public void scrollToBottom() {
    //noop
  }

}
