package com.callevik.android.core;

import static org.junit.Assert.assertEquals;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;
import zh.ChatDao;

/** ChatDao's built queries over rows stored in the local database (no sign-in). */
@RunWith(RobolectricTestRunner.class)
public class ChatDaoQueriesTest {
    private final UUID group = UUID.randomUUID();
    private final UUID me = UUID.randomUUID();

    private ModelChat chat(String taskStatus, UUID from, UUID to, long time) throws Exception {
        ModelChat c = new ModelChat();
        c.setChatId(UUID.randomUUID());
        c.setGroupId(group);
        c.setTaskId(me);
        c.setTaskStatus(taskStatus);
        c.setFromUserId(from);
        c.setToUserId(to);
        c.setType("TEXT");
        c.setServerTimestamp(time);
        c.setLocalTimestamp(time);
        AppContainer.getInstance().getChatDao().getDao().create(c);
        return c;
    }

    @Test
    public void aCombinedStatusListsOnlyItsTwoStatuses() throws Exception {
        chat("In Progress", me, null, 1L);
        chat("Not Started", me, null, 2L);
        chat("Completed", me, null, 3L);
        List<String> shown = new ArrayList<>();
        for (ModelChat c : AppContainer.getInstance().getChatDao().findTaskChats(group, me, "In Progress/Pending", 10))
            shown.add(c.getTaskStatus());
        assertEquals(List.of("Not Started", "In Progress"), shown);
    }

    @Test
    public void searchByTwoSendersFindsTheMessagesOfBoth() throws Exception {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        chat(null, a, null, 1L);
        chat(null, b, null, 2L);
        chat(null, UUID.randomUUID(), null, 3L);
        ArrayList<GroupMembersIdentifierPojo> senders = new ArrayList<>(List.of(
                new GroupMembersIdentifierPojo(a.toString(), "A", ""), new GroupMembersIdentifierPojo(b.toString(), "B", "")));
        ChatSearchFilterModel filter = new ChatSearchFilterModel(new ArrayList<>(), senders, null, null);
        assertEquals(2, AppContainer.getInstance().getChatDao().whereSearchInGroup(group, "", null, filter).query().size());
    }

    @Test
    public void theChatWithAUserLoadsItsNewerMessages() throws Exception {
        UUID contact = UUID.randomUUID();
        ApplicationFile.getInstance().getPreferences().setLoggedInUserId(me);
        chat(null, contact, me, 1L);
        chat(null, me, contact, 5L);
        assertEquals(1, AppContainer.getInstance().getChatDao().whereVisibleWithUserAfter(contact, 2L).query().size());
    }
}
