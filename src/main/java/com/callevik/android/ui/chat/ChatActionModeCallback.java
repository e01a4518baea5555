/*
 * Drives the contextual action bar shown while chat messages are selected. onCreateActionMode
 * inflates the menu. onPrepareActionMode captures the menu items and the ActionMode, then runs
 * updateMenuItems, which sets each item's visibility from the current selection and sets the title
 * to the number of selected chats. Clicks go to a ChatActionModeListener, followed by
 * onActionModeDone and finishing the mode. updateMenuItems needs onPrepareActionMode to have run
 * first, because it writes to the captured item fields.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import app.util.Checks;

import java.util.ArrayList;

public class ChatActionModeCallback implements ActionMode.Callback{
    private final ChatActionModeListener listener;
    /**
     * Holds the list passed in, not a copy. updateMenuItems replaces it only when the new list is
     * non-empty.
     */
    private ArrayList<ModelChat> selectedChats ;
    /**
     * These stay null until onPrepareActionMode looks them up in the inflated menu.
     */
    MenuItem shareItem, chatStatusItem, copyItem, forwardItem, deleteItem, replyItem;
    private ActionMode actionMode ;
    private Context context ;

    public ChatActionModeCallback(Context context,ChatActionModeListener listener, ArrayList<ModelChat> selectedChats) {
        this.context = context ;
        this.listener = listener ;
        this.selectedChats=selectedChats;

    }



    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_mode_menu,menu);
        return true;
    }

    /**
     * On an empty list, selectedChats and the items are left as they were, and the mode is
     * finished if one has been captured.
     */
    public void updateMenuItems(ArrayList<ModelChat> chats){
        if(chats.size()!=0) {
            selectedChats = chats;
            // Copy stays visible only if every chat is TEXT or LINK. For example, with [TEXT,
            // IMAGE], index 0 passes without being the last, and index 1 hides copy and breaks.
            for (int i = 0; i < chats.size(); i++) {
                if (!chats.get(i).getType().equals("TEXT") && !chats.get(i).getType().equals("LINK")){
                    copyItem.setVisible(false);
                    break;
                }else if(i==chats.size()-1){
                    copyItem.setVisible(true);
                }
            }
            // Delete is hidden as soon as one chat has a non-null sender that differs from the
            // logged-in user. Chats with a null sender do not block delete, so the loop reaches
            // the last index and shows it.
            for (int j = 0; j < chats.size(); j++) {
                if (chats.get(j).getFromUserId() != null) {
                    if (!chats.get(j).getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        deleteItem.setVisible(false);
                        break;
                    }
                }
                if(j==chats.size()-1){
                    deleteItem.setVisible(true);
                }
            }
            // Reply needs exactly one SENT chat whose mode differs from BROADCAST.
            if(chats.size()==1 && chats.get(0).getStatus().equals("SENT") && Checks.stringsDiffer(chats.get(0).getMode(),"BROADCAST")){
                replyItem.setVisible(true);
            }else {
                replyItem.setVisible(false);
            }
            // Chat status needs exactly one SENT broadcast chat and a group member from the
            // listener who is an admin or super admin. A null member hides it.
            if(chats.size()==1 && chats.get(0).getStatus().equals("SENT") && Checks.stringsEqualIgnoreCase(chats.get(0).getMode(),"BROADCAST")){
                ModelGroupMember groupMember = listener.getGroupMember();
                if(groupMember != null) {
                    if(groupMember.isAdmin() || groupMember.isSuperAdmin())
                        chatStatusItem.setVisible(true);
                    else
                        chatStatusItem.setVisible(false);
                }
                else
                    chatStatusItem.setVisible(false);
            }
            else {
                chatStatusItem.setVisible(false);
            }
            // Share needs exactly one SENT chat of one of six content types. Any multi-selection
            // hides it.
            if (chats.size()==1) {
                if (chats.get(0).getStatus().equals("SENT") &&
                        (chats.get(0).getType().equals("TEXT") || chats.get(0).getType().equals("LINK")
                                || chats.get(0).getType().equals("IMAGE") || chats.get(0).getType().equals("AUDIO")
                                || chats.get(0).getType().equals("VIDEO") || chats.get(0).getType().equals("FILE")))
                    shareItem.setVisible(true);
                else
                    shareItem.setVisible(false);
            }
            else {
                shareItem.setVisible(false);
            }
            // The title shows the selection count, for example "3" for three chats.
            if(actionMode!=null) {
                actionMode.setTitle(String.valueOf(chats.size()) );
            }
        }else {
            if (actionMode != null){
                actionMode.finish();
            }
        }

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        copyItem = menu.findItem(R.id.copy);
        replyItem = menu.findItem(R.id.reply);
        forwardItem = menu.findItem(R.id.forward);
        shareItem = menu.findItem(R.id.share);
        deleteItem = menu.findItem(R.id.delete);
        chatStatusItem = menu.findItem(R.id.chat_status);
        // Stored so that updateMenuItems and onActionItemClicked can title and finish the same
        // mode.
        actionMode =mode;
        updateMenuItems(selectedChats);
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each known id calls its listener action, then onActionModeDone, then finishes the stored
        // mode. Unknown ids do nothing, and false is returned in every case.
        switch (item.getItemId()){

            case R.id.copy:
                listener.onCopy();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.share:
                listener.onShare();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.forward:
                listener.onForward();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.reply:
                listener.onReply();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.chat_status:
                listener.onChatStatus();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.delete:
                listener.onDelete();
                listener.onActionModeDone();
                actionMode.finish();
                break;
            case R.id.report:
                listener.onReport();
                listener.onActionModeDone();
                actionMode.finish();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // ActionMode.finish() leads the framework to call this method, so after a click the
        // listener receives onActionModeDone once in onActionItemClicked and again here.
        listener.onActionModeDone();
        mode.finish();

    }

    /**
     * getGroupMember is read only when deciding whether the chat status item is visible.
     */
    public interface ChatActionModeListener {

        void onShare();
        void onForward();
        void onCopy();
        void onReport();
        void onDelete();
        void onActionModeDone();
        void onChatStatus();
        void onReply();
        ModelGroupMember getGroupMember();
    }
}
