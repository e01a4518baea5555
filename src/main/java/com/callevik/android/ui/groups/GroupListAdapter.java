package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;

import app.util.Checks;
import app.util3.ChatTextUtils;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One list for groups, contacts and group members, read from the local database. listType picks
 * the rows: "GROUPS" and "groupGroupMembers" list the stored groups, "groupMembers" the stored
 * members of groupId, "colleagues" the stored colleagues. Rows are GroupViewHolder, which handles
 * the taps.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    public Context context;
    public Intent intent;
    public String listType;
    public String groupId;
    public List<Object> items = new ArrayList<>();
    ObjectMapper objectMapper;
    Preferences preferences;
    AppContainer databaseHelper;
    private int cardWidth;
    /**
     * Contacts shown as selected by user id although their rows carry no selected flag (the host's
     * list of contacts chosen before the list was opened; it is read at each bind).
     */
    private List<ModelContact> preselectedContacts;

    public GroupListAdapter(Context context, Intent intent, String listType, ObjectMapper objectMapper,
                            Preferences preferences, AppContainer databaseHelper, int cardWidth) {
        this(context, intent, listType, null, objectMapper, preferences, databaseHelper, cardWidth);
    }

    /**
     * The items are loaded here, so callers can check items right after construction.
     */
    public GroupListAdapter(Context context, Intent intent, String listType, String groupId, ObjectMapper objectMapper,
                            Preferences preferences, AppContainer databaseHelper, int cardWidth) {
        this.context = context;
        this.intent = intent;
        this.listType = listType;
        this.groupId = groupId;
        this.objectMapper = objectMapper;
        this.preferences = preferences;
        this.databaseHelper = databaseHelper != null ? databaseHelper : AppContainer.getInstance();
        this.cardWidth = cardWidth;
        loadItems();
    }

    public int getCardWidth() {
        return cardWidth;
    }

    /**
     * Marks the rows of these contacts as selected.
     */
    public void setPreselectedContacts(List<ModelContact> contacts) {
        preselectedContacts = contacts;
        notifyDataSetChanged();
    }

    private boolean isPreselected(ModelContact contact) {
        if (preselectedContacts == null || contact.getUserId() == null) {
            return false;
        }
        for (ModelContact preselected : preselectedContacts) {
            if (preselected != null && contact.getUserId().equals(preselected.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads every row of listType from the database. A failed query leaves the list empty.
     */
    public void loadItems() {
        List<?> loaded = null;
        if ("groupMembers".equals(listType)) {
            if (Checks.isNotNull(groupId)) {
                loaded = databaseHelper.getGroupMemberDao().getGroupMembers(UUID.fromString(groupId));
            }
        } else if ("colleagues".equals(listType)) {
            loaded = databaseHelper.getContactDao().getColleagues();
        } else {
            loaded = databaseHelper.getGroupRepository().getAllGroups();
        }
        items = new ArrayList<>();
        if (loaded != null) {
            items.addAll(loaded);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the current rows whose name contains the query, ignoring case; contacts match on
     * their phone too. An empty query reloads the whole list. source names the screen the query
     * comes from.
     */
    public void searchItems(String query, String source) {
        if (Checks.isNullOrEmpty(query)) {
            loadItems();
            return;
        }
        String needle = query.toLowerCase(Locale.getDefault());
        List<Object> filtered = new ArrayList<>();
        for (Object item : items) {
            if (matches(item, needle)) {
                filtered.add(item);
            }
        }
        items = filtered;
        notifyDataSetChanged();
    }

    /**
     * Search text typed on the host screen.
     */
    public void showMessage(String message) {
        loadItems();
        if (Checks.isNotEmpty(message)) {
            searchItems(message, null);
        }
    }

    /**
     * Replaces the row of this group with the given copy; a group not listed yet goes on top.
     */
    public void updateGroup(ModelGroup group) {
        if (group == null || group.getGroupId() == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ModelGroup && group.getGroupId().equals(((ModelGroup) item).getGroupId())) {
                items.set(i, group);
                notifyItemChanged(i);
                return;
            }
        }
        if (!"groupMembers".equals(listType) && !"colleagues".equals(listType)) {
            items.add(0, group);
            notifyItemInserted(0);
        }
    }

    private static boolean matches(Object item, String needle) {
        if (item instanceof ModelGroup) {
            return contains(((ModelGroup) item).getLocalisedName(), needle);
        }
        if (item instanceof ModelContact) {
            ModelContact contact = (ModelContact) item;
            return contains(contact.getName(), needle) || contains(contact.getPhone(), needle);
        }
        if (item instanceof ModelGroupMember) {
            ModelGroupMember member = (ModelGroupMember) item;
            return contains(member.getGroupMemberName(), needle) || contains(member.getUserName(), needle)
                    || contains(member.getUserPhone(), needle);
        }
        return false;
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(needle);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view, this, context);
        holder.intent = intent;
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bannerImgViewLinearLayout.setVisibility(View.GONE);
        holder.smallCardImgViewLinearLayout.setVisibility(View.GONE);
        holder.clusterView.setVisibility(View.GONE);
        holder.clusterTopBorder.setVisibility(View.GONE);
        holder.trackerStateInfoImgVw.setVisibility(View.GONE);
        holder.scheduleFormCountTextView.setVisibility(View.GONE);
        holder.imgViewLinearLayout.setVisibility(View.VISIBLE);
        holder.closedGroupImageView.setVisibility(View.GONE);
        holder.muteGroupImageView.setVisibility(View.GONE);

        String name = null;
        String imageUrl = null;
        String subtitle = null;
        Long timeStamp = null;
        Integer unread = null;
        boolean selected = false;
        if (item instanceof ModelGroup) {
            ModelGroup group = (ModelGroup) item;
            name = group.getLocalisedName();
            imageUrl = group.getImageUrl();
            subtitle = group.getLastReceivedMessage();
            timeStamp = group.getLatestMessageTimeStamp();
            unread = group.getUnReadMessageCount();
            selected = group.isSelected();
            holder.closedGroupImageView.setVisibility("CLOSED".equals(group.getType()) ? View.VISIBLE : View.GONE);
            holder.muteGroupImageView.setVisibility(group.isNotificationMute() ? View.VISIBLE : View.GONE);
        } else if (item instanceof ModelContact) {
            ModelContact contact = (ModelContact) item;
            name = contact.getName();
            imageUrl = contact.getImageUrl();
            subtitle = Checks.isNotEmpty(contact.getLastReceivedMessage()) ? contact.getLastReceivedMessage() : contact.getDesignation();
            timeStamp = contact.getLatestMessageTimeStamp();
            unread = contact.getUnReadMessageCount();
            selected = contact.isSelected() || isPreselected(contact);
        } else if (item instanceof ModelGroupMember) {
            ModelGroupMember member = (ModelGroupMember) item;
            name = member.getGroupMemberName();
            subtitle = member.getUserPhone();
            selected = member.isSelected();
        }
        holder.groupNameTextView.setText(name);
        holder.latestChatTextView.setText(subtitle);
        holder.latestChatTextView.setVisibility(Checks.isNotEmpty(subtitle) ? View.VISIBLE : View.GONE);
        if (timeStamp != null && timeStamp > 0) {
            holder.dateTxt.setText(DateUtils.getRelativeTimeSpanString(timeStamp));
            holder.dateTxt.setVisibility(View.VISIBLE);
        } else {
            holder.dateTxt.setVisibility(View.GONE);
        }
        if (unread != null && unread > 0) {
            holder.unreadMsgCountTxt.setText(String.valueOf(unread));
            holder.unreadMsgCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMsgCountLayout.setVisibility(View.GONE);
        }
        ChatTextUtils.bindAvatar(holder.imgView, holder.textView, name, imageUrl, context, false);
        holder.groupContainerLayout.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.selectedColor : R.color.transparent_color));
        holder.selectedImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.belowDivider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
