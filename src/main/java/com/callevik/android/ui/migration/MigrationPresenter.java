/*
 * Upgrades locally stored chats, groups, group members and form-derived task status from an old
 * schema version to a new one on a background thread. runMigrations walks every version number in
 * the range and calls the step tied to 36, 49, 55 or 75. Each step reads rows through the shared
 * database helper, rewrites them and saves them back. Every step except migrateGroupMembers
 * catches all of its exceptions, so its failure does not stop later steps. The view, if still
 * attached, is told the work is done whether the chain ends in success or in error.
 */
package com.callevik.android.ui.migration;

import static app.util.Checks.hasItems;
import static app.util.Checks.isNotEmpty;
import static app.util.Checks.isNotNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;

import navigation.AppContainer;

import app.util3.ChatUtilities;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;

import logging.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MigrationPresenter<V extends MigrationView> extends BasePresenter<V> {

    public MigrationPresenter(BaseView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        super(view, scheduler, disposables);
    }

    /**
     * Keeps chats that are drafts, or that have both actions and version-title entries, and stamps
     * them all with one shared current time; every other chat is deleted. Then refreshes each
     * group's last message from its linked chat, or blanks it and saves the group when no chat is
     * linked. The group pass runs only when at least one chat was loaded.
     */
    private void migrateChatsAndGroups() {
        List<ModelChat> chatList = new ArrayList<>();
        try {
            chatList = databaseHelper.getChatDao().getAll();
            if (hasItems(chatList)) {
                long newGroupTime = System.currentTimeMillis();
                for (ModelChat modelChat : chatList) {
                    if (ModelChat.isInDraftState(modelChat)) {
                        modelChat.setLocalTimestamp(newGroupTime);
                    } else if (hasItems(modelChat.getActions())
                            && hasItems(modelChat.getVersionIdAndTitleModelList())) {
                        modelChat.setLocalTimestamp(newGroupTime);
                    } else {
                        modelChat.delete();
                    }
                }

                ArrayList<ModelGroup> groupList = databaseHelper.getGroupRepository().getAllGroups();

                if (hasItems(groupList)) {
                    for (ModelGroup group : groupList) {
                        ModelChat chat = databaseHelper.getChatDao().findChatByGroupId(group.getGroupId());
                        if (chat != null) {
                            ChatUtilities.updateGroupLastMessage(chat, group);
                        } else {
                            group.setLastReceivedMessage("");
                            AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies migrateChatMode to every stored chat. A failure while loading the list ends this
     * step, while a failure on a single chat is caught inside migrateChatMode and the loop goes
     * on.
     */
    private void migrateChatTypes() {
        List<ModelChat> chatList = new ArrayList<>();
        try {
            chatList = databaseHelper.getChatDao().getAll();
            if (hasItems(chatList)) {
                for (ModelChat modelChat : chatList) {
                    migrateChatMode(modelChat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each chat, takes the task status from the first form answer whose answer id equals the
     * chat id and that holds a non-null $task_status value. Every chat is saved, whether or not a
     * match was found.
     */
    private void migrateTaskStatus() {
        List<ModelFormAnswer> answerList = new ArrayList<>();
        List<ModelChat> chatList = new ArrayList<>();
        try {
            answerList = databaseHelper.getFormAnswerRepository().getAll();
            chatList = databaseHelper.getChatDao().getAll();
            if (hasItems(chatList) && hasItems(answerList)) {
                for (ModelChat modelChat : chatList) {
                    for (ModelFormAnswer modelFormAnswer : answerList) {
                        if (modelChat.getChatId().equals(modelFormAnswer.getAnswerId())) {
                            if (modelFormAnswer.getAnswer() != null && modelFormAnswer.getAnswer().get("$task_status") != null) {
                                modelChat.setTaskStatus((String) modelFormAnswer.getAnswer().get("$task_status"));
                                // Stops at the first match, so later answers for the same chat are
                                // ignored.
                                break;
                            }
                        }
                    }
                    databaseHelper.getChatDao().saveChat(modelChat);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in the mode of chats that have no mode but a non-empty type. A type of TOPIC, CHAT or
     * BROADCAST, in any case, becomes TEXT and the old type becomes the mode; for example, type
     * topic gives type TEXT and mode TOPIC. Any other type stays as it is and gets mode TOPIC when
     * a group id is set, otherwise CHAT. Only chats changed this way are saved.
     */
    private void migrateChatMode(ModelChat modelChat) {
        try {
            if (modelChat != null) {
                if (modelChat.getMode() == null && isNotEmpty(modelChat.getType())) {
                    if (modelChat.getType().equalsIgnoreCase("TOPIC")) {
                        modelChat.setType("TEXT");
                        modelChat.setMode("TOPIC");
                    } else if (modelChat.getType().equalsIgnoreCase("CHAT")) {
                        modelChat.setType("TEXT");
                        modelChat.setMode("CHAT");
                    } else if (modelChat.getType().equalsIgnoreCase("BROADCAST")) {
                        modelChat.setType("TEXT");
                        modelChat.setMode("BROADCAST");
                    } else {
                        if (isNotNull(modelChat.getGroupId())) {
                            modelChat.setMode("TOPIC");
                        } else {
                            modelChat.setMode("CHAT");
                        }
                    }
                    databaseHelper.getChatDao().saveChat(modelChat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a chat with a non-null id a fresh random hash and saves it with the extra flag set to
     * true. A chat without an id is left untouched.
     */
    private void migrateChatHash(ModelChat modelChat) {
        try {
            if (modelChat != null) {
                if (isNotNull(modelChat.getChatId())) {
                    modelChat.setHashOnMigrationInstance(UUID.randomUUID().toString());
                    databaseHelper.getChatDao().saveChat(modelChat, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both bounds are inclusive: with oldVersion 50 and newVersion 85 the loop runs the 55 step
     * and then the 75 step, and logs each version from 50 to 85.
     */
    public void runMigrations(int oldVersion, int newVersion) {
        if (isViewAttached()) {
            // Shown before the work is queued, so the bar stays visible for the whole run.
            getView().showProgress();
        }
        getDisposables().add(Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        for (int i = oldVersion; i <= newVersion; i++) {
                            if (i == 36) {
                                migrateChatTypes();
                            }
                            if (i == 49) {
                                migrateChatHashes();
                            }
                            if (i == 55) {
                                migrateTaskStatus();
                            }
                            if (i == 75) {
                                // Within the 75 step, group members are rewritten before chats and
                                // groups.
                                migrateGroupMembers();
                                migrateChatsAndGroups();
                            }
                            Logger.log("DB Migrated for ", String.valueOf(i));
                        }
                        return aBoolean;
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onMigrationDone();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error that escapes the steps, such as an unchecked exception from
                        // migrateGroupMembers, still ends the migration screen the same way a
                        // success does.
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onMigrationDone();
                        }
                    }
                }));
    }

    /**
     * Hashes only the chats that the DAO returns for migration, one at a time through
     * migrateChatHash.
     */
    public void migrateChatHashes() {
        List<ModelChat> chatList = new ArrayList<>();
        try {
            chatList = databaseHelper.getChatDao().getChatsForMigration();
            if (hasItems(chatList)) {
                for (ModelChat modelChat : chatList) {
                    migrateChatHash(modelChat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites each group member under an id built from its group id and user id. Only
     * SQLException is caught here, so an unchecked exception leaves this step and reaches the
     * error handler of runMigrations.
     */
    public void migrateGroupMembers() {
        try {
            List<ModelGroupMember> groupMemberList;
            Dao<ModelGroupMember, String> daoMember = databaseHelper.getGroupMemberDao().getDao();
            if (daoMember != null) {
                // The full list is read before any delete, so removing rows inside the loop does
                // not change which members are visited.
                groupMemberList = daoMember.queryForAll();
                for (ModelGroupMember modelGroupMember : groupMemberList) {
                    // remove the stored rows for this group and user, then save the member again under its composite id
                    DeleteBuilder<ModelGroupMember, String> deleteBuilder = AppContainer.Companion.getInstance().getGroupMemberDao().getDao().deleteBuilder();
                    deleteBuilder.where().eq("groupId", modelGroupMember.getGroupId()).and().eq("userId", modelGroupMember.getUserId());
                    daoMember.delete(deleteBuilder.prepare());
                    modelGroupMember.setId(modelGroupMember.getGroupId(), modelGroupMember.getUserId());
                    daoMember.createOrUpdate(modelGroupMember);
                    Logger.log("Migrating data" + modelGroupMember.getId());
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }
}
