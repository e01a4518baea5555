/*
 * Shows the chats of one group whose tasks are assigned to the current user and still active, for
 * a chosen status. newInstance puts the group, member and status model into the arguments as JSON
 * strings. onCreate reads back the status and group and gives them to the injected
 * AssignedTaskListPresenter, along with the unread count, group-chat flag and member taken from
 * the inherited presenter. It then makes that presenter the list's chatListPresenter. Incoming
 * chat events pass through isAssignedToMe before reaching the base handlers. The bottom bar, down
 * button, scrolling and unread count of the base list are turned off here.
 */
package com.callevik.android.ui.form.assignedTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindArray;

import app.events.ChatHolder;
import app.events.ChatHolderThree;
import app.events.ChatHolderTwo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatsLoadedCallback;

import java.util.UUID;

import navigation.AppContainer;

public class AssignedTaskListFragment extends AssignedTaskBaseFragment {

    /**
     * Set by AssignedTaskListInjector during injection on attach, so it is already present when
     * onCreate runs.
     */
    AssignedTaskListPresenter presenter;
    ModelGroup group;
    StatusModel statusModel;
    /**
     * Filled from the name colours resource array by AssignedTaskListFragment_ViewBinding.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    public AssignedTaskListFragment() {
    }

    public static AssignedTaskListFragment newInstance(ModelGroup group, UUID id, ModelGroupMember groupMember, StatusModel statusModel, boolean horizontalView) {
        AssignedTaskListFragment assignedTaskListFragment = new AssignedTaskListFragment();
        // If any of the serializations throws, setArguments is never reached, so onCreate finds no
        // arguments and shows the incomplete-information toast.
        try {

            Bundle bundle = new Bundle();
            bundle.putSerializable("groupId", id);
            bundle.putBoolean("horizontalView", horizontalView);
            bundle.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember));
            bundle.putString("bundleStatusModel", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusModel));
            bundle.putString("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
            bundle.putBoolean("open_group_chat", true);
            assignedTaskListFragment.setArguments(bundle);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return assignedTaskListFragment;
    }

    @Override
    public ChatsLoadedCallback getListener() {
        return null;
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void updateDownFabVisibility() {
        // The down button stays hidden whatever the scroll position.
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isSearching() {
        return horizontalView;
    }

    @Override
    public void setUnreadCount(Integer count, boolean goReadState) {

    }

    @Override
    public AppContainer getPresenterView() {
        return appContainer;
    }

    @Override
    public boolean isGroupSearchEnabled() {
        return false;
    }

    @Override
    public void onChatEventF(ChatHolderTwo chatHolder) {
        // Events are dropped while statusModel is null, which happens when the arguments were
        // missing or could not be parsed.
        if (chatHolder.getChat() != null && statusModel != null) {
            if (isAssignedToMe(chatHolder.getChat()))
                super.onChatEventF(chatHolder);
        }

    }

    @Override
    public void onChatEventG(ChatHolderThree chatHolder) {
        // Chats that are no longer assigned to the user leave this list
        if (chatHolder.getChat() != null && statusModel != null) {
            if (!isAssignedToMe(chatHolder.getChat()))
                presenter.removeChat(chatHolder.getChat(), false);
            else
                super.onChatEventG(chatHolder);
        }
    }

    @Override
    public void requestInitialPage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Returning here skips the presenter setup below, so chatListPresenter remains the
        // inherited one.
        if (bundle == null) {
            showLongToastRes(R.string.incomplete_information);
            return;
        } else {
            String statusString = bundle.getString("bundleStatusModel");
            String groupString = bundle.getString("bundleModelGroup");

            // If parsing throws, statusModel or group stays null, and the presenter still receives
            // those nulls below.
            try {
                this.statusModel = objectMapper.readValue(statusString, StatusModel.class);
                this.group = objectMapper.readValue(groupString, ModelGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        presenter.statusModel = statusModel;
        presenter.group = group;
        presenter.unreadCount = getChatListPresenter().unreadCount;
        presenter.isGroupChat = getChatListPresenter().isGroupChat;
        presenter.groupMember = getChatListPresenter().groupMember;
        presenter.setHorizontalView(horizontalView);


        // From here on, the base list loads and requests chats through the assigned-task
        // presenter.
        chatListPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View createView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Hides the bottom area of the base chat list layout.
        mBottomViewLinearLayout.setVisibility(View.GONE);

        return createView;
    }

    @Override
    public void showEmptyState(int textId, int imageId, int textId2) {
        getRecyclerView().showEmptyViewWithSubtext(R.string.you_are_all_done, R.drawable.ic_group_9544, R.string.will_notify_you);
        ImageView imageView = getRecyclerView().getEmptyView().findViewById(R.id.empty_image);
    }

    public boolean isAssignedToMe(ModelChat modelChat) {
        // True only when the assigned flag is Boolean true and either the task status is "In
        // Progress" or "Not Started", or the workflow status is "In Progress". For example,
        // assigned with task "Completed" and workflow "In Progress" gives true, while a null
        // assigned flag gives false.
        return modelChat.getAssignedToMe() != null && modelChat.getAssignedToMe() &&
                ((modelChat.getTaskStatus() != null && (modelChat.getTaskStatus().equals("In Progress") || modelChat.getTaskStatus().equals("Not Started"))) ||
                        (modelChat.getWorkFlowStatus() != null && modelChat.getWorkFlowStatus().equals("In Progress")));
    }

    @Override
    public void onChatEventA(ChatHolder chatHolder) {
        // Applies the same assignment filter to onChatEventA as to onChatEventF.
        if (chatHolder.getChat() != null && statusModel != null) {
            if (isAssignedToMe(chatHolder.getChat()))
                super.onChatEventA(chatHolder);
        }
    }
}
