/*
 * Shows the form answers linked to one parent answer as a chat-style list, reusing
 * ChatListFragment with a RelatedLinkFormSubmissionListPresenter. newInstance keeps the parent
 * answer, schemas and form identifier on the instance. onCreate copies them and the base
 * presenter's chat state onto the injected presenter, builds the search query and installs the
 * presenter as chatListPresenter. The floating button opens SubmitFormActivity to create a child
 * answer, prefilled from the parent answer's values. Row selections pass through loadChatPage to
 * the host context, which onAttach requires to implement RelatedLinkFormSubmissionListInterface.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatsLoadedCallback;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchQueryDto;

import navigation.AppContainer;
import app.util.Checks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class RelatedLinkFormSubmissionListFragment extends HiltChatListFragment {

  /**
   * Must be assigned before onCreate, which dereferences it; RelatedLinkFragmentInjector.inject
   * sets it.
   */
  RelatedLinkFormSubmissionListPresenter presenter;
  /**
   * Holds the first inflated root, so later onCreateView calls reuse it instead of inflating
   * again.
   */
  View cachedRootView;
  private ModelGroupMember groupMember;
  private UUID parentAnswerId;
  private FormSchemaIdentifier formSchemaIdentifier;
  private ModelSchemaProperty schemaProperty;
  private ModelFormAnswer parentAnswer;
  private FullSearchQueryDto searchQuery;
  private ModelGroup group;
  /**
   * The attached context, type-checked in onAttach; it receives every loadChatPage call made after
   * attach.
   */
  private RelatedLinkFormSubmissionListInterface listener;

  public static RelatedLinkFormSubmissionListFragment newInstance(
      UUID groupId,
      ModelGroupMember groupMember,
      ModelGroup group,
      UUID parentAnswerId,
      ModelSchemaProperty schemaProperty,
      ModelFormAnswer parentAnswer,
      FormSchemaIdentifier formSchemaIdentifier) {
    // Only groupId, parentAnswerId, the serialized member and the open flag go into the arguments.
    // The other values exist only on this instance. If serialization throws, no arguments or fields
    // are set and the bare fragment is still returned.
    RelatedLinkFormSubmissionListFragment fragment = new RelatedLinkFormSubmissionListFragment();
    try {
      Bundle args = new Bundle();
      args.putSerializable("groupId", groupId);
      args.putSerializable("parentAnswerId", parentAnswerId);
      args.putString("bundleModelGroupMember",
              ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember));
      args.putBoolean("open_group_chat", true);
      fragment.setArguments(args);
      fragment.group = group;
      fragment.groupMember = groupMember;
      fragment.parentAnswerId = parentAnswerId;
      fragment.schemaProperty = schemaProperty;
      fragment.parentAnswer = parentAnswer;
      fragment.formSchemaIdentifier = formSchemaIdentifier;
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return fragment;
  }

  /**
   * Builds one FORM_ANSWER query, ordered by UPDATED_ON ascending. Its AND group holds three
   * EQUALS filters: group id, form id and parent answer id. The group and form filters keep a null
   * value when their source id is missing.
   */
  private FullSearchQueryDto buildSearchQuery() {

    FullSearchQueryDto fullSearchQueryDto = new FullSearchQueryDto();
    List<Order> order = new ArrayList<>();
    List<SearchQueryDto> searchQueryDtos = new ArrayList<>();

    //Setting Order
    Order order1 = new Order();
    order1.setKey(com.callevik.android.ui.search.SearchQuery.UPDATED_ON);
    order1.setDirection("ASC");
    order.add(order1);

    // Setting SearchQuery
    com.callevik.android.ui.search.SearchQuery zero_searchQuery = new com.callevik.android.ui.search.SearchQuery();
    zero_searchQuery.setFrom(null);
    zero_searchQuery.setType(com.callevik.android.ui.search.SearchQuery.FORM_ANSWER);
    zero_searchQuery.setOperator(com.callevik.android.ui.search.SearchQuery.AND);

    List<com.callevik.android.ui.search.SearchQuery> searchQueries = new ArrayList<>();
    // The list is attached before it is filled; the filters added below reach the query through
    // this same reference.
    zero_searchQuery.setSearchQueries(searchQueries);

    // Setting group id filter
    com.callevik.android.ui.search.SearchQuery resourceReferenceQuery1 = new com.callevik.android.ui.search.SearchQuery();
    resourceReferenceQuery1.setOperator(com.callevik.android.ui.search.SearchQuery.EQUALS);
    resourceReferenceQuery1.setKey(com.callevik.android.ui.search.SearchQuery.GROUP_ID);
    resourceReferenceQuery1.setType(com.callevik.android.ui.search.SearchQuery.FORM_ANSWER);

    // The group filter value comes from the parent answer, not from formSchemaIdentifier.
    if(Checks.isNotNull(parentAnswer) && Checks.isNotNull(parentAnswer.getGroupId())) {
      resourceReferenceQuery1.setValue(parentAnswer.getGroupId().toString());
    }

    searchQueries.add(resourceReferenceQuery1);


    com.callevik.android.ui.search.SearchQuery resourceReferenceQuery2 = new com.callevik.android.ui.search.SearchQuery();
    resourceReferenceQuery2.setOperator(com.callevik.android.ui.search.SearchQuery.EQUALS);
    resourceReferenceQuery2.setKey(com.callevik.android.ui.search.SearchQuery.FORM_ID);
    resourceReferenceQuery2.setType(com.callevik.android.ui.search.SearchQuery.FORM_ANSWER);
    // The form filter uses the child form schema id from formSchemaIdentifier.
    if(Checks.isNotNull(formSchemaIdentifier) && Checks.isNotNull(formSchemaIdentifier.getFormSchemaId())) {
      resourceReferenceQuery2.setValue(formSchemaIdentifier.getFormSchemaId().toString());
    }
    searchQueries.add(resourceReferenceQuery2);

    com.callevik.android.ui.search.SearchQuery searchQuery = new com.callevik.android.ui.search.SearchQuery();
    searchQuery.setOperator(com.callevik.android.ui.search.SearchQuery.EQUALS);
    searchQuery.setKey(com.callevik.android.ui.search.SearchQuery.PARENT_ANSWER_IDENTIFIER_FORM_ANSWER_ID);
    searchQuery.setType(com.callevik.android.ui.search.SearchQuery.FORM_ANSWER);
    // parentAnswerId must be set here; a null value throws NullPointerException.
    searchQuery.setValue(parentAnswerId.toString());

    searchQueries.add(searchQuery);

    // The reference copies the parent answer's group and form ids, so its form id comes from the
    // parent, while the FORM_ID filter above uses the child schema id.
    ResourceReference resourceReference = new ResourceReference();
    if(Checks.isNotNull(parentAnswer)) {
      if(Checks.isNotNull(parentAnswer.getGroupId())) {
        resourceReference.setGroupId(parentAnswer.getGroupId());
      }
      if(Checks.isNotNull(parentAnswer.getFormId())) {
        resourceReference.setFormId(parentAnswer.getFormId());
      }
    }



    SearchQueryDto searchQueryDto = new SearchQueryDto();
    searchQueryDto.setSearchQuery(zero_searchQuery);
    searchQueryDto.setResourceReference(resourceReference);

    searchQueryDtos.add(searchQueryDto);

    // These casts succeed because both lists were created as ArrayList above.
    fullSearchQueryDto.setOrder((ArrayList<Order>) order);
    fullSearchQueryDto.setSearchQueries((ArrayList<SearchQueryDto>) searchQueryDtos);

    return fullSearchQueryDto;
  }

  @Override
  public boolean isSearching() {
    return false;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void onListReady() {
    // The click handler reads formSchemaIdentifier and parentAnswer at click time, so both must be
    // non-null then.
    floatingActionButton.setVisibility(View.VISIBLE);
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Looks up the child form locally and converts its schema map into a ModelSchemaProperty
        // so its fields can be walked in order.
        ModelForm form = appContainer.getFormDao().findByFormId(formSchemaIdentifier.getFormSchemaId());
        ModelSchemaProperty schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
        LinkedHashMap<String, Object> populateValue = new LinkedHashMap<>();

        List<String> listIds = schemaProperty.getOrder();
        // Each child field whose columnKey names a parent field gets that parent value. For
        // example, child field "c1" with columnKey "p2", with "p2" in the parent order, puts c1 ->
        // parentAnswer.getAnswer().get("p2").
        for(String formIdList : listIds) {
          ModelSchemaProperty subSchemaProperty = schemaProperty.getProperties().get(formIdList);
          if(subSchemaProperty.getColumnKey() != null) {
            // Refers to the fragment's schemaProperty field (the parent schema), not to the local
            // variable of the same name that shadows it.
            for(String parentList : RelatedLinkFormSubmissionListFragment.this.schemaProperty.getOrder()) {
              if(subSchemaProperty.getColumnKey().equals(parentList)) {
                populateValue.put(formIdList, parentAnswer.getAnswer().get(parentList));
              }
            }
          }
        }

        // Opens the form in creating mode with the group and schema ids from formSchemaIdentifier,
        // passing populateValue as the parent answer values.
        SubmitFormActivity.launch(new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER, getBaseActivity(),
                formSchemaIdentifier.getGroupId(), formSchemaIdentifier.getFormSchemaId())
                .setParentAnswer(populateValue));
      }
    });
  }

  @Override
  public boolean isGroupSearchEnabled() {
    return true;
  }

  @Override
  public ChatsLoadedCallback getListener() {
    return null;
  }

  @Override
  public AppContainer getPresenterView() {
    return appContainer;
  }
  @Override
  public void showEmptyState(int itemCount, int localTotalCount, int serverTotalCount) {
  }

  @Override
  public void requestInitialPage() {
      Log.d("","");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach runs injection first; a host that lacks the callback interface then fails at
    // once, so listener only ever holds a matching type.
    if (!(context instanceof RelatedLinkFormSubmissionListInterface)) {
      throw new RuntimeException(context.toString()
              + " must implement RelatedLinkFormSubmissionListInterface");
    }
    listener = (RelatedLinkFormSubmissionListInterface) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fragment rebuilt from its arguments loses the fields set in newInstance. Only
    // parentAnswerId is recovered here, so formSchemaIdentifier, parentAnswer and schemaProperty
    // stay null.
    if (parentAnswerId == null && getArguments() != null) {
      parentAnswerId = (UUID) getArguments().getSerializable("parentAnswerId");
    }
    // Copies the base presenter's unread count, group chat flag, group and member before the swap
    // below, so that state carries over.
    presenter.parentAnswerId = parentAnswerId;
    presenter.formSchemaIdentifier = formSchemaIdentifier;
    presenter.unreadCount = getChatListPresenter().unreadCount;
    presenter.isGroupChat = getChatListPresenter().isGroupChat;
    presenter.group2 = getChatListPresenter().group;
    presenter.groupMember = getChatListPresenter().groupMember;
    // Built only after parentAnswerId is resolved, because the query embeds it.
    searchQuery = buildSearchQuery();
    presenter.searchQuery = searchQuery;
    // From here on, base-class code works through this presenter as chatListPresenter.
    this.chatListPresenter = presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {

    // The bottom layout is hidden only on first inflation; the cached view keeps that state on
    // reuse.
    if(cachedRootView == null) {
      cachedRootView = super.onCreateView(inflater, container, savedInstanceState);
      mBottomViewLinearLayout.setVisibility(View.GONE);
    }

    return cachedRootView;
  }

  @Override
  public void loadChatPage(UUID formId, UUID formSubmissionId, UUID parentAnswerIdentifierFormAnswerId) {
    // The base behaviour runs first, then the host is told; before attach, listener is null and
    // the notification is skipped.
    super.loadChatPage(formId, formSubmissionId, parentAnswerIdentifierFormAnswerId);
    if(listener != null) {
      listener.onRelatedLinkChanged(formId, formSubmissionId, parentAnswerIdentifierFormAnswerId);
    }
  }

  /**
   * Implemented by the host context; it receives the three ids from each loadChatPage call.
   */
  public interface RelatedLinkFormSubmissionListInterface {
    void onRelatedLinkChanged(UUID formId, UUID formSubmissionId, UUID parentAnswerIdentifierFormAnswerId);
  }

  @Override
  public void updateDownFabVisibility() {
    downFabFrameLayout.setVisibility(View.GONE);
  }

  @Override
  public void scrollToBottom() {

  }
}
