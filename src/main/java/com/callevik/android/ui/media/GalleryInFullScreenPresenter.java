/*
 * Holds the state of a full-screen media gallery. readIntentExtras parses the selected MediaAnswer
 * and the optional group, user and answer UUIDs from Intent extras through the app's ObjectMapper.
 * loadChats then fills mediaList with chat attachments from the chat DAO. findMediaIndex finds the
 * selected item's position in that list, so it needs mediaAnswer set first, either by
 * readIntentExtras or by setMediaAnswer. markChatOpened queues an OPENED status job when a
 * broadcast chat from someone else is viewed.
 */
package com.callevik.android.ui.media;

import android.content.Intent;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;
import rx.schedulers.SchedulerProvider;
import app.util.Checks;
import navigation.AppContainer;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GalleryInFullScreenPresenter<V> extends BasePresenter<V> {

    private UUID userId;
    private UUID groupId;
    private UUID answerId;
    private MediaAnswer mediaAnswer;
    private List<BaseMediaInterface> mediaList;
    private List<ModelChat> chats = new ArrayList<>();

    public GalleryInFullScreenPresenter(ToastView toastView, SchedulerProvider schedulerProvider,
                                        CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    public void readIntentExtras(Intent mIntent) {
        String mediaAnswer = mIntent.getStringExtra("mediaAnswer");
        String groupId = mIntent.getStringExtra("groupId");
        String userId = mIntent.getStringExtra("userId");
        String answerId = mIntent.getStringExtra("answerId");
        // The list may be absent from the Intent, leaving this null; loadChats replaces null with
        // an empty list.
        mediaList = (ArrayList<BaseMediaInterface>) mIntent.getSerializableExtra("mediaAnswersList");
        try {
            // The extra is JSON text for a MediaAnswer. On an IOException the error is only logged
            // and the field keeps its previous value.
            this.mediaAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(mediaAnswer,
                    MediaAnswer.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (groupId != null) {
            try {
                // Each ID extra is read through the same ObjectMapper, so it is expected in JSON
                // form. A missing extra leaves the field untouched.
                this.groupId = ApplicationFile.getInstance().getObjectMapper().readValue(groupId, UUID.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (userId != null) {
            try {
                this.userId = ApplicationFile.getInstance().getObjectMapper().readValue(userId, UUID.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (answerId != null) {
            try {
                this.answerId = ApplicationFile.getInstance().getObjectMapper().readValue(answerId, UUID.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadChats() {
        if (Checks.isNull(mediaList)) {
            mediaList = new ArrayList<>();
        }
        // This is the one-to-one case: no group but a user. The user's attachments are appended
        // after any items passed in the Intent, even when that list was already filled.
        if (groupId == null && userId != null) {
            try {
                chats = AppContainer.HOLDER.get().getChatDao().getAttachmentsWithUser(userId);
                // The DAO order is reversed before appending, so the last DAO row comes first in
                // the gallery.
                Collections.reverse(chats);
                for (int x = 0; x < chats.size(); x++) {
                    ModelChat model = chats.get(x);
                    if (Checks.isNotNull(model)) {
                        mediaList.add(model);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (Checks.isNotNull(groupId)) {
            // In the group case the DAO is queried only when the Intent supplied no items, so a
            // passed-in list wins.
            if (Checks.isEmptyList(mediaList)) {
                try {
                    chats = AppContainer.HOLDER.get().getChatDao().getAttachmentsInGroup(groupId);
                    Collections.reverse(chats);
                    for (int x = 0; x < chats.size(); x++) {
                        ModelChat model = chats.get(x);
                        if (Checks.isNotNull(model)) {
                            mediaList.add(model);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the index of the first item whose local URI matches the selected answer's, ignoring
     * case. For example, matches at positions 2 and 5 give 2, and no match or an empty list gives
     * 0.
     */
    public int findMediaIndex() {
        int findIndex = 0;
        if (Checks.hasItems(mediaList)) {
            for (int x = 0; x < mediaList.size(); x++) {
                if (Checks.stringsEqualIgnoreCase(mediaAnswer.getLocalUri(),
                        mediaList.get(x).getMediaAnswer().getLocalUri())) {
                    findIndex = x;
                    break;
                }
            }
        }
        return findIndex;
    }

    public void markChatOpened(BaseMediaInterface baseMediaInterface) {
        UUID uniqueId = null;
        try {
            // A null or malformed unique ID throws here; the exception is logged and the method
            // returns without doing anything.
            uniqueId = UUID.fromString(baseMediaInterface.getUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uniqueId == null) return;
        ModelChat chatObject = AppContainer.HOLDER.get().getChatDao().findByChatId(uniqueId);
        // Only chats received from others are marked, and among those only ones in BROADCAST mode.
        // The job runs with priority 5 on the primary job queue.
        if (Checks.isNotNull(chatObject) && !chatObject.fromSelf()) {
            if (chatObject.getMode() != null && chatObject.getMode().equals("BROADCAST")) {
                ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(
                        new ChatStatusJob(new Params(5),
                                chatObject.getChatId(),
                                chatObject.getGroupId(), "OPENED"));
            }
        }
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public List<BaseMediaInterface> getMediaList() {
        return mediaList;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setMediaAnswer(MediaAnswer mediaAnswer) {
        this.mediaAnswer = mediaAnswer;
    }

}
