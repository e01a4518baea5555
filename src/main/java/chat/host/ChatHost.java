/*
 * Interface exposing a chat host's state and actions to code that holds one. It gives the chat id,
 * the loaded messages and chats, the group, contact and member context, the list adapter and
 * RecyclerView, and the Rx query stream and disposables. It also lets that code change the list by
 * adding, updating, removing, selecting or marking chats read, and open another chat by contact,
 * group and chat id.
 */
package chat.host;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.chat.ChatsLoadedCallback;

import app.util3.DateUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;

import navigation.AppContainer;

public interface ChatHost {
    UUID getChatId();

    AppContainer getManager();

    boolean isAdmin();

    List<ModelChat> getMessages();

    ModelGroup getGroup();

    ModelContact getContact();

    ModelGroupMember getGroupMember();

    ChatsLoadedCallback getChatAdapter();

    RecyclerView getRecyclerView();

    /**
     * A PublishSubject, so a subscriber receives only the query strings emitted after it
     * subscribes.
     */
    io.reactivex.subjects.PublishSubject<String> getQuerySubject();

    /**
     * Subscriptions added here can be disposed of together by clearing this one container.
     */
    io.reactivex.disposables.CompositeDisposable getDisposables();

    void setLoading(boolean isLoading);

    boolean hasMoreChats();

    HashMap<String, String> getAttributes();

    DateUtils2 getPresenter();

    void markRead(ModelChat m);

    void updateChat(ModelChat chat, boolean isNetworkChat);

    void setChatSelected(ModelChat chat, boolean isSelected);

    void addChat(ModelChat chat);

    void removeChat(ModelChat modelChat);

    void setGroupId(UUID newGroupUuid);

    ArrayList<ModelChat> getChats();

    String[] getMemberNames();

    void openChat(UUID contactId, UUID groupId, UUID chatId);

    /**
     * The count comes back as an Observable, so callers must subscribe to receive it.
     */
    Observable<Integer> getUnreadCount(UUID groupId);

    ModelChat getChatAt(int i);

    boolean isGroupChat();
}
