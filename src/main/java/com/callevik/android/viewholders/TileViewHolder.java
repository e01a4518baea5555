/*
 * Binds one navigation node to a tile card in a recycler list and decides what tapping or
 * long-pressing that tile does. For leaf nodes, bindNode first styles the card (text colour,
 * arrow, gradient or configured background) using colours and listeners supplied by the owning
 * NodeTileAdapter. It then branches on the node type to set the title and a click action that
 * opens chats, forms, task lists, reports or child nodes, reading groups, forms and drafts from
 * the repositories in AppContainer. Every node also gets a long-press menu that pins or unpins it
 * as a favourite, persists the change, posts a NavigationHolder event and asks the adapter to
 * reload. The title's top margin is adjusted on the next layout pass only if markReady has set the
 * shared ready flag before that pass runs.
 */
package com.callevik.android.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.events.NavigationHolder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.StatusModel;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;

import app.dialogs.SpinnerDialogFragment;
import app.bridatro.BridaTro;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.UiUtils;

import api.ApiClient;
import api.FeedApi;
import api.FeedCallback;
import api.GroupService;
import api.ItemClickListener;
import api.ResultCallback;

import tasks.AsyncTaskBuilder;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holders are recycled, so bindNode resets or overwrites view state on each call; views bound
 * through ButterKnife may still be null after unbinding, which is why most uses are null-checked.
 */
public class TileViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view at construction and used for colour lookups; click handlers use the
     * adapter listener's activity instead.
     */
    protected final Context context;
    @BindView(R.id.tileTextView)
    TextView tileTextView;
    @BindView(R.id.tileButton)
    TextView tileButton;
    @BindView(R.id.arrow_image_view)
    ImageView arrowImageView;
    @BindView(R.id.failedSubmissionsTextView)
    TextView failedSubmissionsTextView;
    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.parentCardView)
    ConstraintLayout parentCardView;
    @BindView(R.id.details_layout)
    LinearLayout detailsLayout;
    /**
     * Supplies tile colours, the listener that exposes the activity and fragment manager, and
     * callbacks such as reloadNodes, showTitle and openReport.
     */
    NodeTileAdapter adapter;
    /**
     * Receives the long-press listener, so the favourite menu works anywhere on the item, not just
     * on the card.
     */
    private final View rootView;
    // When set, the title's top margin is adjusted to its line count after layout.
    private boolean ready = false;
    /**
     * Used both as the menu label and as the value compared against the picked entry to choose
     * between pinning and unpinning.
     */
    @BindString(R.string.pin_to_favorites)
    String SET_FAV_NODE;
    @BindString(R.string.remove_from_favorites)
    String REMOVE_FAV_NODE;

    public TileViewHolder(View view, NodeTileAdapter adapter) {
        super(view);
        this.rootView = view;
        this.context = view.getContext();
        ButterKnife.bind(this, view);
        this.adapter = adapter;
    }

    /**
     * When the node has its own background colour, both gradient stops get that colour and the
     * tile is a flat fill; otherwise the adapter returns a pair of colour resource ids for this
     * node and position, which are resolved into the two stops. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private GradientDrawable createBackground(NavigationNode item, int position) {
        int startColor;
        int endColor;
        
        if (Checks.isNotEmpty(item.getBackgroundColor())) {
            startColor = Color.parseColor(item.getBackgroundColor());
            endColor = Color.parseColor(item.getBackgroundColor());
        } else {
            Pair<Integer, Integer> colors = adapter.getTileColors(item, position);
            startColor = ContextCompat.getColor(context, colors.first);
            endColor = ContextCompat.getColor(context, colors.second);
        }
        // BL_TR draws the gradient from the bottom-left corner to the top-right corner.
        return new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            new int[]{startColor, endColor}
        );
    }

    /**
     * Builds an answer that holds a single entry, the device's short standard-time zone name, and
     * hands it to the adapter's listener together with the form and group ids. Any exception the
     * listener throws is printed and swallowed, so the tap fails silently.
     */
    private void submitForm(ModelForm modelForm, NodeTileAdapter.NodeTileListener listener) {
        LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
        answer.put("clientTimeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        ModelFormAnswer formAnswer = new ModelFormAnswer(answer, modelForm.getFormId(), modelForm.getGroupId());
        try {
            adapter.listener.onFormAnswered(modelForm, formAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styling only runs for leaf nodes; the title and click behaviour then come from the first
     * matching type check, in the order group, label, form submission, scheduler, pending task,
     * learning centre, failed submissions, feed, node, report. The long-press menu and the
     * one-shot title layout listener are attached whatever the type.
     */
    @SuppressLint("SetTextI18n")
    public void bindNode(NavigationNode item, int position) {
        // The button and counter are hidden up front because a recycled holder may still show them
        // from a previous node; only the group and failed-submissions branches turn them back on.
        if (tileButton != null) {
            tileButton.setVisibility(View.GONE);
        }
        if (countTextView != null) {
            countTextView.setVisibility(View.GONE);
        }
        // Nodes with children skip this block, so their card background is set only by the
        // node-type branch further down.
        if (Checks.not(item.hasChilds())) {
            int textColorRes = adapter.getTextColor(item, position);
            int textColor = ContextCompat.getColor(context, textColorRes);
            // These four types show a tinted arrow; every other leaf type hides it.
            if (item.isGroupType() ||
                    item.isLearningCenterType() ||
                    item.isSchedulerType() ||
                    item.isFailedSubmissionsType()) {
                if (arrowImageView != null) {
                    arrowImageView.setColorFilter(textColor);
                    arrowImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (arrowImageView != null) {
                    arrowImageView.setVisibility(View.GONE);
                }
            }
            // This overrides the previous block for the failed-submissions variant, which hides
            // the arrow when the retry-all button is shown.
            if (item.isFailedSubmissionsType() && arrowImageView != null) {
                if (item.showRetryAllButton()) {
                    arrowImageView.setVisibility(View.GONE);
                } else {
                    arrowImageView.setVisibility(View.VISIBLE);
                }
            }
            if (Checks.isNotNull(tileTextView)) {
                tileTextView.setTextColor(textColor);
            }
            // Form tiles prefer the configured background from the tile layout config and fall
            // back to the gradient with a 5dp radius. Group-like types always get the gradient
            // with a 10dp radius, and all other leaf types get plain white with a 5dp radius.
            if (item.isFormSubmissionType()) {
                GradientDrawable drawable = createBackground(item, position);
                drawable.setCornerRadius(UiUtils.dpToPixels(5.0F, context));
                if (Checks.isNotNull(item.getTileLayoutConfig()) && Checks.isNotNull(item.getTileLayoutConfig().getTileBackgroundConfiguration()))
                    FormFieldUtils.applyBackground(parentCardView, item.getTileLayoutConfig().getTileBackgroundConfiguration());
                else
                    parentCardView.setBackground(drawable);
            } else if (item.isGroupType() ||
                    item.isLearningCenterType() ||
                    item.isSchedulerType()
                    || item.isFailedSubmissionsType()) {
                GradientDrawable drawable = createBackground(item, position);
                drawable.setCornerRadius(UiUtils.dpToPixels(10.0F, context));
                parentCardView.setBackground(drawable);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(context, R.color.white));
                drawable.setCornerRadius(UiUtils.dpToPixels(5.0F, context));
                parentCardView.setBackground(drawable);
            }
        }
        // Read once here and captured by every click handler below, so handlers act on the
        // activity current at bind time.
        Activity activity = adapter.listener.getActivity();
        // The title and counter stay untouched when the group is missing from the local
        // repository, but the click handler is still set and does nothing in that case.
        if (item.isGroupType()) {
            ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(item.getNodeId());
            if (modelGroup != null && tileTextView != null) {
                if (Checks.isNotEmpty(item.getLocalisedTitle())) {
                    tileTextView.setText(item.getLocalisedTitle());
                } else {
                    tileTextView.setText(modelGroup.getLocalisedName());
                }
            }
            if (modelGroup != null && countTextView != null) {
                // In separate mode, the tile whose title matches the localised conversations
                // string counts unseen messages, and any other group tile counts unseen forms. For
                // example, 3 unseen forms gives the text "3 " followed by the "new" string; a
                // count of 0 hides the counter.
                if (ChatUtilities.getShowChatAndFormSeparately()) {
                    int newCurrentCount = AppContainer.Companion.getInstance().getChatDao().countUnseenMessages(modelGroup);
                    int newSubmissionCount = AppContainer.Companion.getInstance().getChatDao().countUnseenForms(modelGroup);
                    if (item.getTitle().equalsIgnoreCase(activity.getResources().getString(R.string.conversations))) {
                        countTextView.setVisibility(newCurrentCount > 0 ? View.VISIBLE : View.GONE);
                        countTextView.setText(newCurrentCount + " " + activity.getResources().getString(R.string.text_new));
                    } else {
                        countTextView.setVisibility(newSubmissionCount > 0 ? View.VISIBLE : View.GONE);
                        countTextView.setText(newSubmissionCount + " " + activity.getResources().getString(R.string.text_new));
                    }
                } else {
                    countTextView.setVisibility(modelGroup.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                    countTextView.setText(modelGroup.getUnReadMessageCount() + " " + activity.getResources().getString(R.string.text_new));
                }
            }
            if (parentCardView != null) {
                // Opens the chat straight away when the group's members are already stored
                // locally; otherwise it downloads the group first, stores it, and then opens the
                // chat.
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Checks.isNotNull(modelGroup) && Checks.isNotNull(modelGroup.getGroupId())) {
                            List<ModelGroupMember> modelGroupMemberList = AppContainer.Companion.getInstance().getGroupMemberDao().getGroupMembers(modelGroup.getGroupId());
                            // This check compares against a literal, ignoring case, unlike the
                            // localised string used for the counter above.
                            if (item.getTitle().equalsIgnoreCase("Conversations"))
                                ChatUtilities.setEnabled(false);
                            else
                                ChatUtilities.setEnabled(true);
                            if (Checks.isEmptyList(modelGroupMemberList)) {
                                Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).getGroup(modelGroup.getGroupId());
                                // The loading dialog is dismissed in the background task's
                                // onComplete or onError.
                                AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.downloading_group_detail));
                                ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {

                                    @Override
                                    public void onSuccess(final Response<SPResult> response) {
                                        // Conversion and the database upsert run inside
                                        // AsyncTaskBuilder's doInBackground callback.
                                        AsyncTaskBuilder<Object, Object> builder = new AsyncTaskBuilder<>();
                                        builder.execute(new AsyncTaskBuilder.TaskCallback() {
                                            @Override
                                            public void doInBackground() {
                                                // The last received message and its timestamp are
                                                // copied from the local group onto the downloaded
                                                // one so the upsert keeps them. A failed upsert is
                                                // only printed, and navigation still goes ahead.
                                                ModelGroup modelGroupFromApi = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelGroup.class);
                                                modelGroupFromApi.setLastReceivedMessage(modelGroup.getLastReceivedMessage());
                                                modelGroupFromApi.setLatestMessageTimeStamp(modelGroup.getLatestMessageTimeStamp());
                                                try {
                                                    AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(modelGroupFromApi, true, true);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                                ActivityNavigator navigator = new ActivityNavigator();
                                                navigator.openChatScreenWithIntent(activity, modelGroupFromApi.getGroupId(), activity.getIntent());
                                            }

                                            @Override
                                            public void onComplete() {
                                                super.onComplete();
                                                AppUtils.dismissProgressDialog();
                                            }

                                            @Override
                                            public void onError(Throwable err) {
                                                AppUtils.dismissProgressDialog();
                                                Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(), err.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Throwable th) {
                                        // Transport failures and non-success responses are
                                        // reported through ApiClient's shared toasts.
                                        ApiClient.showNetworkError(th);
                                    }

                                    @Override
                                    public void onError(Response<SPResult> response) {
                                        ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                                    }

                                });
                            } else {
                                ActivityNavigator navigator = new ActivityNavigator();
                                navigator.openChatScreenWithIntent(activity, modelGroup.getGroupId(), activity.getIntent());
                            }
                        }

                    }
                });
            }
        } else if (item.isLabelType()) {
            // Labels clear the click listener because a recycled card may still carry one from
            // another node type.
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null)
                parentCardView.setOnClickListener(null);
        } else if (item.isFormSubmissionType()) {
            if (tileTextView != null) {
                TextConfiguration textConfiguration = null;
                // The name configuration is optional; when it is absent, null is passed and
                // buildStyledText receives no configuration.
                if (Checks.isNotNull(item.getTileLayoutConfig()) && Checks.isNotNull(item.getTileLayoutConfig().getTileNameConfiguration()))
                    textConfiguration = item.getTileLayoutConfig().getTileNameConfiguration();
                tileTextView.setText(FormFieldUtils.buildStyledText(tileTextView, item.getLocalisedTitle(), textConfiguration));
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form is looked up at tap time, so the tap uses whatever version of
                        // the form is stored at that moment.
                        ModelForm modelForm = AppContainer.Companion.getInstance().getFormDao().findByFormId(item.getFormId());
                        if (Checks.isNotNull(modelForm)) {
                            // Server-generated forms go through a popup confirmation when the
                            // submit button has a confirmation config, otherwise through a field
                            // confirmation dialog, and otherwise straight to submitForm. Other
                            // forms offer existing drafts for the same group and form name before
                            // opening a blank form.
                            boolean isGenerateAnswerOnServer = false;
                            if (Checks.isNotNull(modelForm.getFormSetting())
                                    && Checks.isTrue(modelForm.getFormSetting().isGenerateAnswerOnServer())) {
                                isGenerateAnswerOnServer = modelForm.getFormSetting().isGenerateAnswerOnServer();
                            }
                            if (isGenerateAnswerOnServer) {
                                if (Checks.isNotNull(modelForm.getFormSetting())
                                        && Checks.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration())
                                        && Checks.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())
                                        && Checks.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())) {
                                    PopupConfiguration popupConfiguration = modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig();
                                    BridaTro.showFormPopup(activity, popupConfiguration, modelForm, adapter.listener, null);
                                } else if (Checks.isNotNull(modelForm.getFormSetting()) && Checks.isNotNull(modelForm.getFormSetting().getConfirmationFieldConfig())) {
                                    BridaTro.showConfirmationDialog(activity, modelForm, adapter.listener, null);
                                } else {
                                    submitForm(modelForm, adapter.listener);
                                }
                            } else {
                                ArrayList<ModelChat> modelChatList = AppContainer.Companion.getInstance().getChatDao().getDraftForms(modelForm.getGroupId(), modelForm.getName());
                                if (Checks.hasItems(modelChatList)) {
                                    FormFieldUtils.showDraftFoundDialog(null, adapter.listener.getFragmentManager(), modelChatList, modelForm, modelForm.getGroupId(), activity);
                                } else {
                                    FormFieldUtils.openSubmitForm(modelForm, null, activity);
                                }
                            }
                        } else {
                            UiUtils.showShortToast("Sorry There is no Form Available for this Operation");
                        }
                    }
                });
            }
        } else if (item.isSchedulerType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener's activity must be a BaseScreenActivity, and
                        // UUID.fromString throws IllegalArgumentException if the group id is not a
                        // valid UUID.
                        MyCreatedTaskActivity.launch((BaseScreenActivity) adapter.listener.getActivity(), UUID.fromString(item.getGroupId()));
                    }
                });
            }
        } else if (item.isPendingTaskType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ChatStatusActivity receives the group id and a JSON-serialised
                        // in-progress/pending status with count 0; if serialisation fails, the
                        // taskStatus extra is null.
                        Intent intent = new Intent(activity, ChatStatusActivity.class);
                        intent.putExtra("groupId", item.getGroupId());
                        String taskStatus = null;
                        try {
                            StatusModel statusModel = new StatusModel("In Progress/Pending", activity.getString(R.string.in_progress_pending), 0);
                            statusModel.setSubText(activity.getString(R.string.tasks_that_are_still_to_be_completed));
                            taskStatus = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusModel);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("taskStatus", taskStatus);
                        activity.startActivity(intent);
                    }
                });
            }
        } else if (item.isLearningCenterType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing group id shows a message through the adapter instead of
                        // opening the grid.
                        if (Checks.isNotNull(item.getGroupId())) {
                            ActivityNavigator navigator = new ActivityNavigator();
                            navigator.openGroupGridView(activity, UUID.fromString(item.getGroupId()), activity.getIntent());
                        } else {
                            adapter.showTitle(activity.getString(R.string.text_group_id_missing));
                        }
                    }
                });
            }
        } else if (item.isFailedSubmissionsType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            // The retry-all variant shows a Retry button; when the dialog reports that it has
            // finished, the adapter subtitle is refreshed with this node's group id.
            if (item.showRetryAllButton()) {
                if (tileButton != null) {
                    tileButton.setVisibility(View.VISIBLE);
                    tileButton.setText(R.string.retry);
                    tileButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FailedFormSubmissionsListActivity.Companion.showRetryAllDialog(activity, adapter.getFragmentManager(), () -> onRetryFinished(item));
                        }

                        private void onRetryFinished(NavigationNode node) {
                            adapter.setSubtitle(node.getGroupId());
                        }
                    });
                }
            }
            // The retry-all variant is a compact 70dp card; the list variant uses a 160dp minimum
            // height.
            if (item.showRetryAllButton()) {
                parentCardView.setMinHeight(UiUtils.dpToPixels(70.0F, activity));
            } else {
                parentCardView.setMinHeight(UiUtils.dpToPixels(160.0F, activity));
            }
            // The casts assume that the card sits in a FrameLayout and the details layout sits in
            // a ConstraintLayout; any other parent throws ClassCastException. The outer margins
            // are 10dp on each side except 23dp at the top.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentCardView.getLayoutParams();
            layoutParams.setMargins(UiUtils.dpToPixels(10.0F, activity), UiUtils.dpToPixels(23.0F, activity), UiUtils.dpToPixels(10.0F, activity), UiUtils.dpToPixels(10.0F, activity));
            parentCardView.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams itemContainerLayoutParams = (ConstraintLayout.LayoutParams) detailsLayout.getLayoutParams();
            if (item.showRetryAllButton()) {
                itemContainerLayoutParams.setMargins(UiUtils.dpToPixels(35.0F, activity), 0, UiUtils.dpToPixels(75.0F, activity), 0);
            } else {
                // The top margin mixes raw pixels with dp values: half the counter's measured
                // height plus 40px. For example, a 48px counter gives 64px, while a counter that
                // has not been measured yet gives 40px.
                itemContainerLayoutParams.setMargins(UiUtils.dpToPixels(35.0F, activity), (countTextView.getMeasuredHeight() / 2) + 40, UiUtils.dpToPixels(125.0F, activity), UiUtils.dpToPixels(20.0F, activity));
            }
            detailsLayout.setLayoutParams(itemContainerLayoutParams);
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the retry-all variant do nothing; the list variant opens the
                        // failed submissions screen for the group.
                        if (!item.showRetryAllButton()) {
                            if (Checks.isNotNull(item.getGroupId())) {
                                Intent intent = new Intent(activity, FailedFormSubmissionsListActivity.class);
                                intent.putExtra("groupId", item.getGroupId());
                                activity.startActivity(intent);
                            } else {
                                adapter.showTitle(activity.getString(R.string.text_group_id_missing));
                            }
                        }
                    }
                });
            }
        } else if (item.isFeedType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedAndPostActivity.start(activity, item.getNodeId(), item.getCompanyId().toString());
                    }
                });
            }
        } else if (item.isNodeType()) {
            // Node tiles force a white card with a 5dp radius here because nodes with children
            // skipped the styling block; taps are passed to the adapter to open the child nodes.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(UiUtils.dpToPixels(5.0F, activity));
            drawable.setColor(ContextCompat.getColor(activity, R.color.white));
            parentCardView.setBackground(drawable);
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onNodeClicked(item);
                    }
                });
            }
        } else if (item.isReportType()) {
            if (tileTextView != null)
                tileTextView.setText(item.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.openReport(item);
                    }
                });
            }
        } else if (item.isNewsType()) {
        }

        if (rootView != null) {
            // The menu holds a single entry chosen from the node's current favourite flag. Pinning
            // calls the server first and updates the local copy only in the success callback,
            // while unpinning updates the local copy without any server call. Both paths save the
            // node, post a NavigationHolder event and reload the adapter.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    if (!item.isFavoriteNode()) {
                        list.add(SET_FAV_NODE);
                    } else {
                        list.add(REMOVE_FAV_NODE);
                    }
                    SpinnerDialogFragment.showListWithCallback(list, "", null, true, new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object data) {
                            if (list.get(position).equals(SET_FAV_NODE)) {
                                ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(FeedApi.class).addFavorite(item.getNodeId(), item.getCompanyId(), null),
                                        activity.getString(R.string.setting_as_favorite),
                                        new ResultCallback() {
                                            @Override
                                            public void execute(SPResult result) {
                                                item.setFavoriteNode(true);
                                                try {
                                                    AppContainer.Companion.getInstance().getNavigationNodeRepository().getDao().createOrUpdate(item);
                                                    EventBus.getDefault().post(new NavigationHolder(item));
                                                    if (adapter != null) {
                                                        adapter.reloadNodes();
                                                    }
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } else {
                                item.setFavoriteNode(false);
                                try {
                                    AppContainer.Companion.getInstance().getNavigationNodeRepository().getDao().createOrUpdate(item);
                                    EventBus.getDefault().post(new NavigationHolder(item));
                                    if(adapter != null){
                                        adapter.reloadNodes();
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Returning true consumes the long press, so a click is not also delivered.
                    return true;
                }
            });
        }
        if (Checks.isNotNull(tileTextView)) {
            // A new one-shot listener is added on each bind and removes itself after its first
            // layout callback. The margin is changed only if ready was already true at that
            // moment: a title that wraps gets a 2dp top margin, and a single line gets 10dp.
            tileTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (ready) {
                                if (tileTextView.getLineCount() > 1) {
                                    UiUtils.setDpMargins(tileTextView, activity, 0.0F, 2.0F, 0.0F, 0.0F);
                                } else {
                                    UiUtils.setDpMargins(tileTextView, activity, 0.0F, 10.0F, 0.0F, 0.0F);
                                }
                            }
                            tileTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        }
    }

    /**
     * The flag is never cleared in this class, so once set, every later bind on this holder
     * adjusts the title margin.
     */
    public void markReady() {
        this.ready = true;
    }
}
