/*
 * Hosts the comments screen for either a chat or a post. The static start methods put a chat id,
 * or a post id and node id, into the intent. onCreate reads them, picks the mode and passes them
 * to a new CommentsFragment that fills the model_background container. On every start, the chat's
 * notification is cancelled when the chat and its group are stored locally.
 */
package com.callevik.android.ui.comments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import loading.Loader;

import app.util3.AppUtils;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentsActivity extends CommentsActivityBase implements CommentsFragment.BackListener {

    private UUID chatId;
    private String postId, nodeId;
    private Loader loader = null;
    private List<ModelComment> comments = new ArrayList<>();
    /**
     * True for chat comments, and false only when both a node id and a post id arrive.
     */
    private boolean isChatComments = true;

    private void cancelChatNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Without a chat id, as in post mode, nothing is looked up and no notification is
        // cancelled.
        ModelChat chat = (chatId != null) ?  databaseHelper.getChatDao().findByChatId(chatId) : null;
        if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getGroupId()) && databaseHelper.getGroupRepository().findGroup(chat.getGroupId()) != null) {
            // NotificationManager cancels by id, so this id derived from the chat id's hash has to
            // match the id the notification was posted with.
            nMgr.cancel(AppUtils.sha256Hash(chatId.toString()).intValue());
        }
    }

    private void readIntentExtras(){

        // getExtras() is dereferenced directly, so starting this activity with no extras throws.
        // Both start methods add at least one extra.
        setChatId((UUID) getIntent().getExtras().get("CHAT_ID"));
        setPostId((String) getIntent().getExtras().get("POST_ID"));
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));
        // For example, startWithPost with a post id and a null node id keeps chat mode on, because
        // post mode needs both ids.
        if(Checks.isNotNull(getNodeId()) && Checks.isNotNull(getPostId())){
            isChatComments = false;
        } else{
            isChatComments = true;
        }
    }

    public static void startWithChat(Context mContext, UUID chatId) {

        Intent commentIntent = new Intent(mContext,CommentsActivity.class);
        commentIntent.putExtra("CHAT_ID", chatId);
        mContext.startActivity(commentIntent);
    }
    public static void startWithPost(Context mContext, String postId, String nodeId) {

        Intent commentIntent = new Intent(mContext, CommentsActivity.class);
        commentIntent.putExtra("POST_ID", postId);
        commentIntent.putExtra("NODE_ID", nodeId);
        mContext.startActivity(commentIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.comments);

        RelativeLayout modelBackgroundRelativeLayout = findViewById(R.id.model_background);
        Fragment commentsFragment = new CommentsFragment();

        readIntentExtras();
        Bundle bundle = new Bundle();
        // The chat id reaches the fragment as a string. Node and post ids are put even when null.
        if(Checks.isNotNull(chatId)) {
            bundle.putString("CHAT_ID", chatId.toString());
        }
        bundle.putString("NODE_ID", nodeId);
        bundle.putString("POST_ID", postId);
        bundle.putBoolean("isChatComments" , isChatComments);

        commentsFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit run even after state is saved, at the cost of
        // losing this transaction if the activity is restored.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0).replace(R.id.model_background, commentsFragment, "").commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so a notification for this chat is cleared whenever the screen
        // becomes visible again.
        cancelChatNotification();
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPostId() {
        return postId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "CommentsActivity";
    }
}
