/*
 * Adapter for a RecyclerView that shows one conversation's chats. Each ModelChat's type string,
 * archived flag and sender side pick a numeric view type. onCreateViewHolder maps that type to an
 * inflated layout and holder class, and onBindViewHolder clears the recycled holder and then binds
 * it. The adapter is also the ChatHost passed to its holders: it keeps a selection list and a
 * selecting flag, and answers most other host calls by forwarding to the ChatDetailView. When a
 * media row attaches to the window, user preferences and the current Wi-Fi or mobile connection
 * decide whether a download job starts for its first media item.
 */
package chatlist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import chat.host.ChatHost;

import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatDetailView;
import com.callevik.android.ui.chat.MimeTypeLabels;
import com.callevik.android.ui.chat.viewholders.AboutGroupModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.AudioModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ChatNotSyncedModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ContactModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DeleteModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DocumentModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.EmptyChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FormModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ImageModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LocationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.NotificationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.OlderVersionChatViewHolder;
import com.callevik.android.ui.chat.viewholders.P2PModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.PaymentChatViewHolder;
import com.callevik.android.ui.chat.viewholders.PollModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.VideoModelChatViewHolder;
import com.callevik.android.widgets.EmptyRecyclerView;

import app.util3.DateUtils2;
import app.util3.UiUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;


import navigation.AppContainer;

public class ChatAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements ChatHost
{
  /**
   * Source of the label map returned by getAttributes; this adapter never reads it itself.
   */
  private MimeTypeLabels mimeTypeLabels = new MimeTypeLabels();
  /**
   * Returned by getPresenter to holders that take this adapter as their host.
   */
  private DateUtils2 dateUtils;
  /**
   * Conversation id returned to holders through getChatId.
   */
  private UUID conversationId;
  private String conversationName;
  /**
   * Public, live backing list for every position lookup; getMessages and getChatList return this
   * same object, so changes made through them change what the adapter reports.
   */
  public List<ModelChat> chats;
  /**
   * Created lazily by getChats or updateChat(chat, add), so it stays null until selection is
   * first used.
   */
  private ArrayList<ModelChat> selectedChats;
  /**
   * Used only by the two auto-download helpers, to check whether a Wi-Fi or mobile network is
   * connected.
   */
  private final ConnectivityManager connectivityManager;
  private ChatDetailView chatView;
  /**
   * One sentinel row reused for every showLoader/hideLoader cycle; hideLoader removes it by
   * object, so it must stay the same instance.
   */
  private ModelChat loaderChat;
  private ModelChat fallbackChat;
  /**
   * Passed only to audio holders on bind; it stays null when the second constructor is used.
   */
  private PublishSubject eventSubject;
  /**
   * Written by setLoading and clearSelection and reported by isGroupChat; setLoading rebinds all
   * rows when it changes.
   */
  private boolean selecting = false;
  /**
   * Passed unchanged to every holder's bindView.
   */
  boolean showSender;
  /**
   * Returned by hasMoreChats; the second constructor never sets it, so it stays false there.
   */
  private boolean readOnly;
  
  /**
   * Starts with an empty list of its own. The loader sentinel gets a random chat id and the type
   * LOADER, so getItemViewType maps it to view type 18 and the loader holder.
   */
  public ChatAdapter(UUID conversationId, String conversationName, ChatDetailView chatView, boolean readOnly, boolean showSender, PublishSubject eventSubject)
  {
    this.conversationId = conversationId;
    this.readOnly = readOnly;
    this.showSender = showSender;
    this.conversationName = conversationName;
    this.chatView = chatView;
    this.eventSubject = eventSubject;
    this.chats = new ArrayList();
    
    this.loaderChat = ModelChat.getLoaderModelChat();
    this.loaderChat.setChatId(UUID.randomUUID());
    this.loaderChat.setType("LOADER");
    
    this.fallbackChat = ModelChat.getFallbackModelChat();
    this.fallbackChat.setChatId(UUID.randomUUID());
    
    this.dateUtils = new DateUtils2();
    this.connectivityManager = 
      ((ConnectivityManager)ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
  }
  
  /**
   * Keeps the caller's list itself rather than a copy, so setChats, updateChats, the loader
   * methods and removeChatAt also change the caller's list. No event subject is set here, so audio
   * holders are bound with null.
   */
  public ChatAdapter(UUID conversationId, String conversationName, List<ModelChat> chats, ChatDetailView chatView, boolean showSender)
  {
    this.conversationId = conversationId;
    this.showSender = showSender;
    this.conversationName = conversationName;
    this.chatView = chatView;
    this.chats = chats;
    
    this.loaderChat = ModelChat.getLoaderModelChat();
    this.loaderChat.setChatId(UUID.randomUUID());
    this.loaderChat.setType("LOADER");
    
    this.fallbackChat = ModelChat.getFallbackModelChat();
    this.fallbackChat.setChatId(UUID.randomUUID());
    
    this.connectivityManager = 
      ((ConnectivityManager)ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
    this.dateUtils = new DateUtils2();
  }
  
  @Override
  public long getItemId(int i)
  {
    // A null entry, or a hash that UUID.fromString rejects (it throws on null or malformed input),
    // falls back to returning the bare position.
    if (Checks.isNotNull(this.chats.get(i))) {
      long id = i;
      try
      {
        // Position plus the hash's high bits, kept non-negative
        return id + UUID.fromString(this.chats.get(i).getHash()).getMostSignificantBits() & 0x7fffffffffffffffL;
      }
      catch (Exception e)
      {
        // The parse error is only printed, so a row with a bad hash still gets an id.
        e.printStackTrace();
      }
    }
    return i;
  }
  
  @Override
  public int getItemCount()
  {
    // Checks.isEmptyList short-circuits to zero before size() is read.
    if (Checks.isEmptyList(this.chats)) {
      return 0;
    }
    return this.chats.size();
  }
  
  @Override
  public int getItemViewType(int i)
  {
    // Out-of-range positions and null entries get type 21. No case in onCreateViewHolder handles
    // 21, so they fall to the fallback holder.
    if (!isValidPosition(i)) {
      return 21;
    }
    String type = this.chats.get(i).getType();
    boolean fromSelf = this.chats.get(i).fromSelf();
    // Archived is checked before the type string, so an archived chat of any type gets a delete
    // holder (26 sent, 27 received). Every paired type gives the lower code to chats sent by this
    // user.
    if (this.chats.get(i).isArchived())
    {
      if (fromSelf) {
        return 26;
      }
      return 27;
    }
    if ("ABOUT_GROUP".equalsIgnoreCase(type)) {
      return 0;
    }
    if ("FORM".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 1;
      }
      return 2;
    }
    if ("IMAGE".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 3;
      }
      return 4;
    }
    if ("AUDIO".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 5;
      }
      return 6;
    }
    if ("NOTIFICATION".equalsIgnoreCase(type)) {
      return 7;
    }
    // TEXT and LINK share the P2P holder codes 8/9.
    if (("TEXT".equalsIgnoreCase(type)) || ("LINK".equalsIgnoreCase(type)))
    {
      if (fromSelf) {
        return 8;
      }
      return 9;
    }
    if ("PAYMENT".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 10;
      }
      return 11;
    }
    if ("VIDEO".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 12;
      }
      return 13;
    }
    if ("LOCATION".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 14;
      }
      return 15;
    }
    if ("CONTACT".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 16;
      }
      return 17;
    }
    if ("LOADER".equalsIgnoreCase(type)) {
      return 18;
    }
    // FILE uses 22/23 and POLL uses 19/20, skipping 21, which stays the code for unknown rows.
    if ("FILE".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 22;
      }
      return 23;
    }
    if ("POLL".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 19;
      }
      return 20;
    }
    if ("NOT_SYNCED_CHAT".equalsIgnoreCase(type))
    {
      if (fromSelf) {
        return 24;
      }
      return 25;
    }
    // Types are matched ignoring case. A null or unrecognised type string matches nothing above
    // and ends here, so it gets the fallback holder.
    return 21;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    try
    {
      // Switches on the view type the holder was created for, not on the current type at this
      // position. Each cast here must match the class created for the same code in
      // onCreateViewHolder.
      switch (holder.getItemViewType())
      {
      // Every case calls clearView before bindView, so nothing from the row this holder showed
      // last carries over.
      case 0: 
        ((AboutGroupModelChatViewHolder)holder).clearView();
        ((AboutGroupModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 1: 
        ((FormModelChatViewHolder)holder).clearView();
        
        ((FormModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 2: 
        FormModelChatViewHolder formModelChatReceivedViewHolder = (FormModelChatViewHolder)holder;
        formModelChatReceivedViewHolder.clearView();
        
        ((FormModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 3: 
        ((ImageModelChatViewHolder)holder).clearView();
        
        ((ImageModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 4: 
        ((ImageModelChatViewHolder)holder).clearView();
        
        ((ImageModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 5: 
        AudioModelChatViewHolder audioModelChatSentViewHolder = (AudioModelChatViewHolder)holder;
        audioModelChatSentViewHolder.clearView();
        ((AudioModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender, this.eventSubject);
        
        break;
      case 6: 
        AudioModelChatViewHolder audioModelChatReceivedViewHolder = (AudioModelChatViewHolder)holder;
        audioModelChatReceivedViewHolder.clearView();
        
        ((AudioModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender, this.eventSubject);
        
        break;
      case 7: 
        NotificationModelChatViewHolder notificationModelChatViewHolder = (NotificationModelChatViewHolder)holder;
        notificationModelChatViewHolder.clearView();
        
        ((NotificationModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 8: 
        P2PModelChatViewHolder p2PModelChatViewHolder = (P2PModelChatViewHolder)holder;
        p2PModelChatViewHolder.clearView();
        
        ((P2PModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 9: 
        ((P2PModelChatViewHolder)holder).clearView();
        
        ((P2PModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 10: 
        PaymentChatViewHolder paymentChatViewHolder = (PaymentChatViewHolder)holder;
        paymentChatViewHolder.clearView();
        
        ((PaymentChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 11: 
        ((PaymentChatViewHolder)holder).clearView();
        
        ((PaymentChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 12: 
        VideoModelChatViewHolder videoModelChatViewHolder = (VideoModelChatViewHolder)holder;
        videoModelChatViewHolder.clearView();
        
        ((VideoModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 13: 
        ((VideoModelChatViewHolder)holder).clearView();
        
        ((VideoModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 14: 
        LocationModelChatViewHolder locationModelChatViewHolder = (LocationModelChatViewHolder)holder;
        locationModelChatViewHolder.clearView();
        
        ((LocationModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 15: 
        ((LocationModelChatViewHolder)holder).clearView();
        
        ((LocationModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 16: 
        ContactModelChatViewHolder contactModelChatViewHolder = (ContactModelChatViewHolder)holder;
        contactModelChatViewHolder.clearView();
        
        ((ContactModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 17: 
        ((ContactModelChatViewHolder)holder).clearView();
        
        ((ContactModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 18: 
        ((EmptyChatViewHolder)holder).clearView();
        
        ((EmptyChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 19: 
        PollModelChatViewHolder pollModelChatViewHolder = (PollModelChatViewHolder)holder;
        pollModelChatViewHolder.clearView();
        
        ((PollModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 20: 
        ((PollModelChatViewHolder)holder).clearView();
        
        ((PollModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      // There is no case 21, so type 21 and any other unlisted code take the default branch. That
      // branch casts to the fallback holder, which onCreateViewHolder builds for unlisted codes.
      case 22: 
        DocumentModelChatViewHolder documentModelChatViewHolder = (DocumentModelChatViewHolder)holder;
        documentModelChatViewHolder.clearView();
        
        ((DocumentModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 23: 
        ((DocumentModelChatViewHolder)holder).clearView();
        
        ((DocumentModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 24: 
        ChatNotSyncedModelChatViewHolder chatNotSyncedModelChatViewHolder = (ChatNotSyncedModelChatViewHolder)holder;
        chatNotSyncedModelChatViewHolder.clearView();
        
        ((ChatNotSyncedModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 25: 
        ((ChatNotSyncedModelChatViewHolder)holder).clearView();
        
        ((ChatNotSyncedModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 26: 
        DeleteModelChatViewHolder deleteModelChatViewHolder = (DeleteModelChatViewHolder)holder;
        deleteModelChatViewHolder.clearView();
        
        ((DeleteModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      case 27: 
        ((DeleteModelChatViewHolder)holder).clearView();
        
        ((DeleteModelChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
        
        break;
      default: 
        OlderVersionChatViewHolder olderVersionChatViewHolder = (OlderVersionChatViewHolder)holder;
        olderVersionChatViewHolder.clearView();
        
        ((OlderVersionChatViewHolder)holder).bindView(this.chats.get(position), position, this.showSender);
      }
    }
    catch (Exception e)
    {
      // A failed cast, an index error or an error from a holder is only printed, so the row keeps
      // whatever clearView left.
      e.printStackTrace();
    }
  }
  
  @Override
  public DateUtils2 getPresenter()
  {
    return this.dateUtils;
  }
  
  /**
   * The guard behind every position-based method here. It needs the index in range and a non-null
   * entry, so those methods do nothing for invalid positions or null rows.
   */
  private boolean isValidPosition(int position)
  {
    return (position >= 0) && (position < this.chats.size()) && (this.chats.get(position) != null);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Each code inflates its own layout into parent without attaching it, as RecyclerView
    // requires. Most holders take the unwrapped context of the chat view plus this adapter as
    // host.
    switch (viewType)
    {
    case 0: 
      return new AboutGroupModelChatViewHolder(
        LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_about_group, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 1: 
      FormModelChatViewHolder formModelChatSentViewHolder = new FormModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_form_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
      // The extra bottom margin of 20 is set when the holder is created. If isAdmin()
      // (chatView.isSearching() here) changes later, recycled form holders keep the margin they
      // were made with.
      if (isAdmin()) {
        ((ViewGroup.MarginLayoutParams)formModelChatSentViewHolder.getContainerLayout().getLayoutParams()).bottomMargin = 20;
      }
      return formModelChatSentViewHolder;
    case 2: 
      FormModelChatViewHolder formModelChatReceivedViewHolder = new FormModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_form_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
      if (isAdmin()) {
        ((ViewGroup.MarginLayoutParams)formModelChatReceivedViewHolder.getContainerLayout().getLayoutParams()).bottomMargin = 20;
      }
      return formModelChatReceivedViewHolder;
    case 3: 
      return new ImageModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_image_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 4: 
      return new ImageModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_image_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 5: 
      return new AudioModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_audio_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 6: 
      return new AudioModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_audio_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 7: 
      return new NotificationModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_notification, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 8: 
      return new P2PModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_p2p_sent, parent, false), UiUtils.unwrapContext(this.chatView.getContext2()), 
        
        this);
    case 9: 
      return new P2PModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_p2p_received, parent, false), UiUtils.unwrapContext(this.chatView.getContext2()), 
        
        this);
    // Sent and received payments inflate the same container layout; only the view-type code
    // differs.
    case 10: 
      return new PaymentChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_container, parent, false), UiUtils.unwrapContext(this.chatView.getContext2()), 
        
        this);
    case 11: 
      return new PaymentChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_container, parent, false), UiUtils.unwrapContext(this.chatView.getContext2()), 
        
        this);
    case 12: 
      return new VideoModelChatViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_chat_video_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 13: 
      return new VideoModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_video_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 14: 
      return new LocationModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_location_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 15: 
      return new LocationModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_location_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 16: 
      return new ContactModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_contact_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 17: 
      return new ContactModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_contact_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    // The loader holder gets only its view, with no context and no host.
    case 18: 
      return new EmptyChatViewHolder<>(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.list_item_chat_loader, parent, false));
    // Poll, not-synced and delete holders take the parent's unwrapped context instead of the chat
    // view's.
    case 19: 
      return new PollModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_poll_sent, parent, false), 
        UiUtils.unwrapContext(parent.getContext()), this);
    case 20: 
      return new PollModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_poll_received, parent, false), 
        UiUtils.unwrapContext(parent.getContext()), this);
    case 22: 
      return new DocumentModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_doc_sent, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 23: 
      return new DocumentModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_doc_received, parent, false), 
        UiUtils.unwrapContext(this.chatView.getContext2()), this);
    case 24: 
      return new ChatNotSyncedModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_not_synced_chat_sent_container, parent, false), UiUtils.unwrapContext(parent.getContext()), this);
    case 25: 
      return new ChatNotSyncedModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_not_synced_chat_received_container, parent, false), UiUtils.unwrapContext(parent.getContext()), this);
    case 26: 
      return new DeleteModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_delete_sent, parent, false), UiUtils.unwrapContext(parent.getContext()), this);
    case 27: 
      return new DeleteModelChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
        .inflate(R.layout.list_item_chat_delete_received, parent, false), UiUtils.unwrapContext(parent.getContext()), this);
    }
    // Reached for type 21 and any code without a case above, so unknown chat types still get a
    // row.
    return new OlderVersionChatViewHolder(LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()))
      .inflate(R.layout.list_item_chat_fallback, parent, false), 
      UiUtils.unwrapContext(this.chatView.getContext2()), this);
  }
  
  // Auto-download media on Wi-Fi first, otherwise on mobile data
  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
  {
    // A mobile-data attempt runs only when the Wi-Fi helper returns false. That happens when
    // preferences are missing, Wi-Fi auto-download is off, or Wi-Fi is not connected.
    super.onViewAttachedToWindow(holder);
    if (Checks.not(downloadMediaOnWifi(holder))) {
      downloadMediaOnMobile(holder);
    }
  }
  
  /**
   * Returns true whenever Wi-Fi auto-download is enabled and Wi-Fi is connected, even if
   * autoDownloadMedia then decides not to start a job; a true result stops the mobile attempt.
   */
  private boolean downloadMediaOnWifi(RecyclerView.ViewHolder holder)
  {
    if ((Checks.isNotNull(ApplicationFile.getInstance().getPreferences())) && 
      (Checks.isTrue(ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi())))
    {
      // 1 = ConnectivityManager.TYPE_WIFI
      NetworkInfo activeNetwork = this.connectivityManager.getNetworkInfo(1);
      if ((activeNetwork != null) && 
        (activeNetwork.isConnected())) {
        autoDownloadMedia(holder);
      } else {
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Mirrors the Wi-Fi check for mobile data. Its boolean result is ignored by
   * onViewAttachedToWindow.
   */
  private boolean downloadMediaOnMobile(RecyclerView.ViewHolder holder)
  {
    if ((Checks.isNotNull(ApplicationFile.getInstance().getPreferences())) && 
      (Checks.isTrue(ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData())))
    {
      // 0 = ConnectivityManager.TYPE_MOBILE
      NetworkInfo activeNetwork = this.connectivityManager.getNetworkInfo(0);
      if ((activeNetwork != null) && 
        (activeNetwork.isConnected())) {
        autoDownloadMedia(holder);
      } else {
        return false;
      }
      return true;
    }
    return false;
  }
  
  private void autoDownloadMedia(RecyclerView.ViewHolder holder)
  {
    // The adapter position can be NO_POSITION (-1) during layout changes; isValidPosition rejects
    // it, and nothing is downloaded.
    int position = holder.getAdapterPosition();
    if (!isValidPosition(position)) {
      return;
    }
    ModelChat chat = 
      this.chats.get(position);
    // Only image, video, audio and document holders can start downloads. Other holders are ignored
    // even if their chat has media.
    if (((holder instanceof ImageModelChatViewHolder)) || 
      ((holder instanceof VideoModelChatViewHolder)) || 
      ((holder instanceof AudioModelChatViewHolder)) || 
      ((holder instanceof DocumentModelChatViewHolder)))
    {
      // Only the first media item is checked and downloaded. Chats whose media is external,
      // already downloaded, downloading, uploading, uploaded or queued are skipped, and so are
      // chats with a failed submission or the archived flag. Reattaching a row while scrolling
      // therefore starts no second job while those flags are set.
      if ((Checks.hasItems(chat.getMedia())) && 
        (Checks.isNotNull(chat.getMedia())) && 
        (Checks.isNotNull(chat.getMedia().get(0))) && 
        (Checks.not(chat.getMedia().get(0).isExternalMedia())) && (
        (Checks.stringsDiffer(chat.getType(), "TEXT")) || 
        (Checks.stringsDiffer(chat.getType(), "LINK"))) && 
        (Checks.not(chat.getStatus().equals("SUBMISSION_FAILED"))) && 
        (Checks.not(chat.getMedia().get(0).getDownloaded())) && 
        (Checks.not(chat.getMedia().get(0).isDownloading())) && 
        (Checks.not(chat.getMedia().get(0).isUploading())) && 
        (Checks.not(chat.getMedia().get(0).getUploaded())) && 
        (Checks.not(chat.getMedia().get(0).getQueued())) && 
        (!chat.isArchived())) {
        JobDownloadMedia.startMediaDownloadJob(chat, chat.getMedia().get(0));
      }
    }
  }
  
  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
  {
    super.onViewDetachedFromWindow(holder);
    // Audio holders are cleared as soon as they leave the screen; onBindViewHolder binds them
    // again before they reappear.
    if ((holder instanceof AudioModelChatViewHolder)) {
      ((AudioModelChatViewHolder)holder).clearView();
    }
  }
  
  /**
   * Inserts the loader only when the list has a non-null first row that is not already a loader,
   * so there is at most one loader and it is always at the top. An empty list gets no loader.
   */
  public synchronized void showLoader()
  {
    if (isValidPosition(0)) {
      if (Checks.not(
        "LOADER".equalsIgnoreCase(this.chats.get(0).getType())))
      {
        this.chats.add(0, this.loaderChat);
        notifyItemInserted(0);
      }
    }
  }
  
  public void clearSelection()
  {
    // Also turns off the flag that isGroupChat reports; if no selection list was ever created, no
    // rebind happens either.
    this.selecting = false;
    // The selection list is emptied in place, so callers holding the list from getChats
    // see it empty. I() is called only when a selection list already exists.
    if (this.selectedChats != null)
    {
      this.selectedChats.clear();
      notifyDataSetChanged();
    }
  }
  
  @Override
  public ArrayList<ModelChat> getChats()
  {
    // Returns the same list object on every call, so callers that add to or remove from it change
    // the adapter's selection directly.
    if (this.selectedChats == null) {
      this.selectedChats = new ArrayList();
    }
    return this.selectedChats;
  }
  
  @Override
  public void updateChat(ModelChat chatContainer, boolean add)
  {
    if (this.selectedChats == null) {
      this.selectedChats = new ArrayList();
    }
    if (add) {
      this.selectedChats.add(chatContainer);
    } else {
      this.selectedChats.remove(chatContainer);
    }
  }
  
  /**
   * Acts only when the top row is typed LOADER. It then removes the shared sentinel by object and
   * reports row 0 removed.
   */
  public synchronized void hideLoader()
  {
    if (isValidPosition(0)) {
      if ("LOADER".equalsIgnoreCase(this.chats.get(0).getType()))
      {
        this.chats.remove(this.loaderChat);
        notifyItemRemoved(0);
      }
    }
  }
  
  @Override
  public UUID getChatId()
  {
    return this.conversationId;
  }
  
  @Override
  public AppContainer getManager()
  {
    return this.chatView.getPresenterView();
  }
  
  @Override
  public ModelContact getContact()
  {
    return this.chatView.getContact();
  }
  
  @Override
  public ModelGroupMember getGroupMember()
  {
    return this.chatView.getGroupMember();
  }
  
  @Override
  public boolean isGroupChat()
  {
    // Reports the selecting flag that setLoading and clearSelection write, not anything about the
    // conversation.
    return this.selecting;
  }
  
  @Override
  public void setLoading(boolean visibility)
  {
    // Every row is rebound so holders can redraw for the new flag value.
    this.selecting = visibility;
    notifyDataSetChanged();
  }
  
  /**
   * The diff must have been computed from the current contents to listChat before this call,
   * because the list is replaced before the updates are dispatched. Passing the adapter's own list
   * would empty it, since clear runs before addAll.
   */
  public void updateChats(final List<ModelChat> listChat, final DiffUtil.DiffResult result)
  {
    this.chats.clear();
    this.chats.addAll(listChat);
    result.dispatchUpdatesTo(this);
  }
  
  /**
   * Replaces the contents in place, so the list object returned by getMessages and getChatList
   * stays the same. Every row is then rebound.
   */
  public void setChats(List<ModelChat> listChat)
  {
    this.chats.clear();
    this.chats.addAll(listChat);
    notifyDataSetChanged();
  }
  
  /**
   * The row is removed and announced only when the position passes isValidPosition; otherwise
   * nothing happens.
   */
  public void removeChatAt(int position)
  {
    if (isValidPosition(position))
    {
      this.chats.remove(position);
      notifyItemRemoved(position);
    }
  }
  
  public void refreshChat(int position)
  {
    if (isValidPosition(position)) {
      notifyItemChanged(position);
    }
  }
  
  /**
   * A null slot fails isValidPosition, so this cannot fill a null entry.
   */
  public void replaceChat(int index, ModelChat chat)
  {
    if (isValidPosition(index))
    {
      this.chats.set(index, chat);
      notifyItemChanged(index);
    }
  }
  
  @Override
  public ModelChat getChatAt(int position)
  {
    // Returns null for an out-of-range position as well as for a null entry.
    if (isValidPosition(position)) {
      return this.chats.get(position);
    }
    return null;
  }
  
  /**
   * Like most of the ChatHost methods below, this keeps no state and forwards to the
   * ChatDetailView method called in its body, even where that name differs from the host method's.
   */
  @Override
  public void addChat(ModelChat chat)
  {
    this.chatView.showChat(chat);
  }
  
  @Override
  public void markRead(ModelChat chat)
  {
    this.chatView.updateChat(chat);
  }
  
  @Override
  public void removeChat(ModelChat chat)
  {
    this.chatView.replyToChat(chat);
  }
  
  @Override
  public void openChat(UUID prevCursor, UUID nextCursor, UUID itemId)
  {
    this.chatView.loadChatPage(prevCursor, nextCursor, itemId);
  }
  
  @Override
  public String[] getMemberNames()
  {
    return this.chatView.getMimeTypes();
  }
  
  @Override
  public io.reactivex.subjects.PublishSubject<String> getQuerySubject()
  {
    return this.chatView.getSearchSubject();
  }
  
  @Override
  public EmptyRecyclerView getRecyclerView()
  {
    return this.chatView.getRecyclerView();
  }
  
  @Override
  public ModelGroup getGroup()
  {
    return this.chatView.getGroup();
  }
  
  @Override
  public io.reactivex.Observable<Integer> getUnreadCount(UUID hash)
  {
    return this.chatView.observeUnread(hash);
  }
  
  @Override
  public void setGroupId(UUID chatId)
  {
    this.chatView.setActiveGroupId(chatId);
  }
  
  @Override
  public boolean hasMoreChats()
  {
    // Returns the readOnly flag given to the first constructor.
    return this.readOnly;
  }
  
  @Override
  public io.reactivex.disposables.CompositeDisposable getDisposables()
  {
    return this.chatView.getDisposables();
  }
  
  @Override
  public boolean isAdmin()
  {
    return this.chatView.isSearching();
  }
  
  @Override
  public HashMap<String, String> getAttributes()
  {
    // Comes from this adapter's own MimeTypeLabels, not from the chat view.
    return this.mimeTypeLabels.getLabels();
  }
  
  @Override
  public List<ModelChat> getMessages()
  {
    // Returns the live backing list, the same object as getChatList.
    return this.chats;
  }
  
  @Override
  public com.callevik.android.ui.chat.ChatsLoadedCallback getChatAdapter()
  {
    return this.chatView.getListener();
  }
  
  @Override
  public void setChatSelected(ModelChat chat, boolean selected)
  {
    this.chatView.setChatSelected(chat, selected);
  }
  
  public void highlightChat(int position)
  {
    // The highlight flag is set on the chat object in place and is never cleared here. The rebind
    // from notifyItemChanged lets the holder show it.
    if (isValidPosition(position))
    {
      ModelChat chat = this.chats.get(position);
      chat.setHighlight(true);
      this.chats.set(position, chat);
      notifyItemChanged(position);
    }
  }
  
  /**
   * Steps back one row only when the page size is larger than the start and the row before it is
   * valid. For example, start 5 with page size 20 gives 4; start 0 gives 0, because row -1 is
   * invalid; start 30 with page size 20 stays 30.
   */
  public int adjustStartingPosition(int startingPosition, int pageSize)
  {
    if (pageSize > startingPosition)
    {
      int previousPosition = startingPosition - 1;
      if (isValidPosition(previousPosition)) {
        return previousPosition;
      }
    }
    return startingPosition;
  }
  
  /**
   * Returns the live list rather than a copy, so changes to it bypass the adapter's notifications.
   */
  public List<ModelChat> getChatList()
  {
    return this.chats;
  }
}
