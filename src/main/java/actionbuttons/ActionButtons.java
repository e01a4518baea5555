/*
 * Builds, filters and binds the action buttons shown for a form-answer chat, and carries out the
 * queue, retry and discard steps those buttons lead to. bindActionButtons starts from an empty
 * list. addActionButtons copies the chat's own actions into it and puts edit and discard, or
 * update, buttons in front. ActionListFilter then keeps only the actions that isActionVisibleTo
 * allows for the current member. The result goes to the host and fills up to seven supplied
 * TextViews through bindButton, which sets label, icon, colours and size and attaches an
 * ActionClickListener. Clicks come back through queueActionWithRemark and retryAction, which mark
 * the chat QUEUED and send it.
 */
package actionbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;
import com.callevik.android.enums.PaymentStates;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionButtonDisplayConfiguration;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;

import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.UiUtils;

import app.forms2.DeleteFormClickListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import navigation.AppContainer;

import static app.util.Checks.hasItems;
import static app.util.Checks.isNonZero;
import static app.util.Checks.isNotEmpty;
import static app.util.Checks.isNotNull;
import static app.util.Checks.not;
import static app.util.Checks.stringsEqualIgnoreCase;
import static app.util.ErrorMessageUtils.getErrorMessage;
import static app.util3.AppUtils.dismissProgressDialog;
import static app.util3.AppUtils.showLoadingDialog;
import static app.util3.ChatUtilities.sendChat;
import static app.util3.UiUtils.dpToPixels;
import static app.util3.UiUtils.showLongToast;

public class ActionButtons {

    /**
     * A screen supplies this. It provides the disposable container that owns the bind subscription
     * and retry subscriptions, and the data source used to ask whether a form is updatable. It
     * also provides a hook run when building the list fails, and a notification carrying the
     * filtered action list before the views are bound.
     */
    public interface ActionHost {
        CompositeDisposable getDisposables();
        AppContainer getDataSource();
        void onLoadFailed();
        void showActions(List<Action> actionList);
    }

    /**
     * actionViews must hold at least seven views, because indices 0 to 6 are read however many
     * actions survive. No scheduler is set in this chain, so building, filtering and binding all
     * run on the calling thread. Views are changed there, so that thread must be the Android main
     * thread.
     */
    public static void bindActionButtons(final ModelChat chatObject,
                                         final Context context,
                                         final ModelGroup group,
                                         final ModelGroupMember self,
                                         final ModelFormAnswerSummary formObject,
                                         final boolean isCalledForEditAction,
                                         final ArrayList<String> currentAssigneeList,
                                         final boolean limitToScreenWidth,
                                         final ActionHost actionHost,
                                         final List<TextView> actionViews,
                                         final boolean finishActivityOnAction,
                                         boolean unusedFlag,
                                         ArrayList<ModelChat> unusedChats) {
        // Each call starts from a fresh empty list, so repeated binds never pile up duplicate
        // actions. The map fills the list and the flatMap replaces it with the filtered copy.
        actionHost.getDisposables().add(Observable.just(new ArrayList<Action>())
                .<ArrayList<Action>>map(actions -> addActionButtons(chatObject, self, context,
                        actionHost, formObject, actions))
                .flatMap(new ActionListFilter(formObject, self))
                .subscribe(new Consumer<List<Action>>() {
                    @Override
                    public void accept(List<Action> actionList) {
                        // The host receives the whole filtered list, including any entries past
                        // the seventh that get no view.
                        actionHost.showActions(actionList);
                        // at most seven action views are bound, the remaining ones are hidden
                        for (int i = 1; i <= 7; i++) {
                            int size = actionList.size();
                            int index = i - 1;
                            // For example, with three visible actions, views 0 to 2 are shown and
                            // bound and views 3 to 6 are set GONE. Views left visible by an
                            // earlier bind with more actions therefore disappear.
                            if (size > index && actionList.get(index) != null) {
                                actionViews.get(index).setVisibility(View.VISIBLE);
                                bindButton(actionViews.get(index), actionList.get(index), chatObject,
                                        group, formObject, isCalledForEditAction, currentAssigneeList,
                                        limitToScreenWidth, finishActivityOnAction, context, actionHost);
                            } else {
                                actionViews.get(index).setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable thrw) {
                        // A failure while building or filtering the list lands here. No view is
                        // touched, so the views keep whatever state an earlier bind left.
                        actionHost.onLoadFailed();
                        thrw.printStackTrace();
                    }
                }));
    }

    /**
     * Stores the chosen action and its value on the chat, marks it QUEUED, saves it through the
     * chat DAO and then calls sendChat, in that order. A null remark leaves the ActionValue's
     * remark at its default. When the context is a SubmitFormActivity, that screen is closed
     * afterwards.
     */
    private static void queueAction(Context context,
                             final Action action, final ModelChat chat,
                             String remark) {
        ActionValue value = new ActionValue();
        value.setActionType(action.getActionType());
        value.setValue(action.getValue());
        if (remark != null) value.setRemark(remark);

        chat.setActionValue(value);
        chat.setAction(action);
        chat.setStatus("QUEUED");
        AppContainer.Companion.getInstance().getChatDao().saveChat(chat);
        sendChat(chat, false);

        if (context instanceof SubmitFormActivity) ((SubmitFormActivity) context).finish();
    }

    /**
     * Parses the chat's text into a ModelFormAnswerSummary with the application's ObjectMapper and
     * hands the summary and chat to DeleteFormClickListener.deleteForm. The discard button calls
     * this with isDraft true. Parse or delete exceptions are printed and logged, and the caller
     * gets no result or signal.
     */
    public static void submitFormAnswer(ModelChat modelChat, Context context,
                                        boolean isDraft, boolean finishActivityOnSubmit) {
        try {
            final ModelFormAnswerSummary summary = ApplicationFile.getInstance()
                    .getObjectMapper().readValue(
                            modelChat.getText(),
                            ModelFormAnswerSummary.class
                    );

            new DeleteFormClickListener(
                    summary,
                    modelChat,
                    isDraft,
                    finishActivityOnSubmit,
                    context)
            .deleteForm();
        } catch (final Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
    }

    /**
     * Checks, in order: expiry, then an explicit user list, then visibility roles. The first rule
     * that decides returns at once.
     */
    public static boolean isActionVisibleTo(Action action,
                                     ModelFormAnswerSummary formObj,
                                     ModelGroupMember self) {
        // A TTL of 0 means the action never expires. Any other value is compared with the current
        // epoch milliseconds as a deadline. So a TTL of 1000 has long passed and hides the action,
        // even from users listed on it.
        if(action.getTTL() != 0) {
            long ttl = action.getTTL();
            long currentTimeMillis = System.currentTimeMillis();
            if(ttl < currentTimeMillis) {
                return false;
            }
        }

        // A listed user id shows the action even when visibility is null or names no role this
        // member holds.
        if (action.getUserIds() != null &&
                action.getUserIds().contains(self.getUserId())) {
            return true;
        }

        if (action.getVisibility() == null) {
            return false;
        }

        // Because of short-circuiting, the user id and formObj are read only when INITIATOR is
        // listed. In that case both must be non-null.
        if (action.getVisibility().contains("INITIATOR")
                && self.getUserId().equals(formObj.getCreatedBy())) {
            return true;
        }

        if (action.getVisibility().contains("ADMIN")
                && self.isAdmin()) {
            return true;
        }

        if (action.getVisibility().contains("SUPERADMIN")
                && self.isSuperAdmin()) {
            return true;
        }

        // AD_HOC shows the action to every member, whatever their role.
        if (action.getVisibility().contains("AD_HOC")) {
            return true;
        }

        // Reached when no rule matched, for example when visibility lists only ADMIN and the
        // member is not an admin.
        return false;
    }

    /**
     * Copies the chat's own actions into the given list, then inserts built-in buttons at the
     * front so they come before the server-defined ones. A chat in DRAFT or SUBMISSION_FAILED
     * status (any letter case) that does not yet exist on the server gets Edit at index 0 and
     * Discard at index 1. For example, a draft with actions [A, B] yields [Edit, Discard, A, B].
     * Returns the same list object it was given.
     */
    private static ArrayList addActionButtons(ModelChat chatObject,
                                       ModelGroupMember self,
                                       Context context,
                                       ActionHost actionHost,
                                       ModelFormAnswerSummary formObj, ArrayList actions) {

        if (hasItems(chatObject.getActions()))
            actions.addAll(chatObject.getActions());
        if(isNotNull(chatObject) && isNotEmpty(chatObject.getStatus()) &&
                (stringsEqualIgnoreCase(chatObject.getStatus(),
                "DRAFT") || stringsEqualIgnoreCase(chatObject.getStatus(),
                        "SUBMISSION_FAILED")) &&
                not(ModelChat.isChatExistOnServer(chatObject))) {
            actions.add(0, Action.getEditActionButton(self.getUserId(), context));
            actions.add(1, Action.getDiscardActionButton(self.getUserId(), context));
        } else if (actionHost.getDataSource().getFormDao()
                .isFormUpdatable(formObj.getFormId())) {
            actions.add(0, Action.getUpdateActionButton(self.getUserId(), context));
        }
        return actions;
    }

    /**
     * Re-sends a chat. It reloads the stored form answer by the summary's answer id and attaches
     * it and its form definition to the chat. Then it marks the chat QUEUED and calls sendChat
     * with true. A loading dialog covers the work and is dismissed on success or error; errors
     * also show a long toast. Without a summary, an answer id or a stored answer, the chat is
     * re-queued with whatever it already holds.
     */
    private static void retryFailedSubmission(ModelChat chatObject,
                                              ModelFormAnswerSummary formObj,
                                              ActionHost actionHost) {
        showLoadingDialog("Retrying failed submission...");

        // With no host, a local container holds the subscription instead. Nothing else keeps a
        // reference to that container.
        CompositeDisposable backup = new CompositeDisposable();
        final CompositeDisposable RETRY = actionHost != null ?
                actionHost.getDisposables() : backup;

        // Running the work inside flatMap sends any exception thrown by the lookups or by sendChat
        // to the error consumer. The loading dialog is dismissed in that case too.
        RETRY.add(Observable.just("")
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String empty) {
                        ModelFormAnswer formAnswer = null;

                        if (isNotNull(formObj) &&
                                isNotNull(formObj.getAnswerId())) {
                            formAnswer = AppContainer.Companion.getInstance().getFormAnswerRepository()
                                    .findByAnswerId(formObj.getAnswerId());
                        }

                        // The form definition is looked up only when the answer carries a form id.
                        // Otherwise the chat keeps the form it already had.
                        if (isNotNull(formAnswer)) {
                            chatObject.setModelFormAnswer(formAnswer);
                            if (isNotNull(formAnswer.getFormId())) {
                                chatObject.setModelForm(AppContainer.Companion.getInstance()
                                        .getFormDao().findByFormId(formAnswer.getFormId()));
                            }
                        }
                        chatObject.setStatus("QUEUED");
                        ChatUtilities.sendChat(chatObject, true);

                        return Observable.just(empty);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String string) {
                        dismissProgressDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable thrw) {
                        thrw.printStackTrace();
                        showLongToast(getErrorMessage(thrw));
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * Sets 18sp text. Inside a FlexboxLayout it also sets a 15dp left margin and 5dp top and
     * bottom margins. With limitToScreenWidth it fills the width with a 15dp right margin; without
     * it, it wraps content with no right margin. A LinearLayout parent keeps the params it already
     * had, and any other parent only gets the new text size.
     */
    private static void applyLargeTextStyle(final TextView btn_action,
                                                boolean limitToScreenWidth,
                                                Context context) {
        btn_action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if (btn_action.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) btn_action.
                    getLayoutParams();
            params.leftMargin = dpToPixels(15, context);
            params.topMargin = dpToPixels(5, context);
            params.bottomMargin = dpToPixels(5, context);

            if (limitToScreenWidth) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.rightMargin = dpToPixels(15, context);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.rightMargin = dpToPixels(0, context);
            }

            // The params object was changed in place. setLayoutParams passes it back so the view
            // requests a new layout.
            btn_action.setLayoutParams(params);
        } else if (btn_action.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    btn_action.getLayoutParams();

            btn_action.setLayoutParams(params);
        }
    }

    /**
     * Same layout rules as applyLargeTextStyle, with 14sp text. bindButton uses this whenever no
     * size or an unknown size is configured.
     */
    private static void applyRegularTextStyle(final TextView btn_action,
                                                  boolean limitToScreenWidth,
                                                  Context context) {
        btn_action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (btn_action.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) btn_action.
                    getLayoutParams();
            params.leftMargin = dpToPixels(15, context);
            params.topMargin = dpToPixels(5, context);
            params.bottomMargin = dpToPixels(5, context);

            if (limitToScreenWidth) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.rightMargin = dpToPixels(15, context);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.rightMargin = dpToPixels(0, context);
            }

            btn_action.setLayoutParams(params);
        } else if (btn_action.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    btn_action.getLayoutParams();

            btn_action.setLayoutParams(params);
        }
    }

    /**
     * Same layout rules as applyLargeTextStyle, with 12sp text.
     */
    private static void applySmallTextStyle(final TextView btn_action,
                                                 boolean limitToScreenWidth,
                                                 Context context) {
        btn_action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        if (btn_action.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) btn_action.
                    getLayoutParams();
            params.leftMargin = dpToPixels(15, context);
            params.topMargin = dpToPixels(5, context);
            params.bottomMargin = dpToPixels(5, context);

            if (limitToScreenWidth) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.rightMargin = dpToPixels(15, context);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.rightMargin = dpToPixels(0, context);
            }

            btn_action.setLayoutParams(params);
        } else if (btn_action.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    btn_action.getLayoutParams();

            btn_action.setLayoutParams(params);
        }
    }

    /**
     * Sets up one action view. With no action colour, the button gets a transparent fill, a 1dp
     * accent outline and accent text. With a colour and a display configuration, FILLED gives a
     * solid fill with white text, and any other fill type, or none, gives a 1dp outline in that
     * colour. In that case LARGE, REGULAR or SMALL picks 18, 14 or 12sp, and any other size gives
     * 14sp. With a colour but no configuration, edit-full-form buttons are filled and all others
     * outlined, always at 14sp.
     */
    public static void bindButton(final TextView btn_action,
                                      final Action actionObject,
                                      final ModelChat chatObject,
                                      final ModelGroup group,
                                      final ModelFormAnswerSummary formObject,
                                      final boolean isCalledForEditAction,
                                      final ArrayList<String> currentAssigneeList,
                                      final boolean limitToScreenWidth, final boolean finishActivityOnAction, final Context context,
                                      final ActionHost actionHost) {
        // Everything below, including the click listener, uses the unwrapped context rather than
        // the one passed in.
        final Context weakContext = UiUtils.unwrapContext(context);

        btn_action.setText(actionObject.getLocalisedActionText());
        btn_action.setOnClickListener(new ActionClickListener(actionObject,chatObject,formObject,actionHost,weakContext,isCalledForEditAction,finishActivityOnAction, group,currentAssigneeList));
        // The id comes from a hash of getActionText rather than the localised label, so the same
        // action gets the same id on every bind. Two actions with equal text get equal ids.
        btn_action.setId(AppUtils.sha256Hash(actionObject.getActionText()).intValue());

        // Only the start slot gets an icon. It is tinted white for edit-full-form buttons,
        // otherwise in the action colour if one is set. With neither, the drawable keeps its own
        // colours.
        if (isNonZero(actionObject.getDrawableStart())) {
            btn_action.setCompoundDrawablesWithIntrinsicBounds(
                    actionObject.getDrawableStart(),
                    0,
                    0,
                    0
            );
            // The other three slots were cleared by the call above, so only the start icon is
            // non-null and tinted.
            for (Drawable drawable : btn_action.getCompoundDrawables()) {
                if (drawable != null) {
                    if (actionObject.isEditFullForm())
                        drawable.setColorFilter(ContextCompat.getColor(weakContext, R.color.white),
                            PorterDuff.Mode.SRC_ATOP);
                    else if (actionObject.getColor() != null)
                        drawable.setColorFilter(Color.parseColor(actionObject.getColor()),
                            PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        // A new shape with 5dp corners is made on every bind. Every branch below installs it as
        // the background, which lets the payment override further down recolour it.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPixels(5, weakContext));

        if (actionObject.getColor() != null) {
            if (isNotNull(actionObject.getActionButtonDisplayConfiguration())) {
                ActionButtonDisplayConfiguration config = actionObject
                        .getActionButtonDisplayConfiguration();
                if (isNotEmpty(config.getFillType())) {
                    switch (config.getFillType()) {
                        case "FILLED":
                            // Color.parseColor accepts forms such as #RRGGBB and throws
                            // IllegalArgumentException on strings it cannot parse.
                            shape.setColor(Color.parseColor(actionObject.getColor()));
                            btn_action.setBackground(shape);
                            btn_action.setTextColor(weakContext.getResources().getColor(R.color.white));
                            break;
                        // UNFILLED and any unrecognised fill type both end in the outline style.
                        case "UNFILLED":
                        default:
                            applyOutlineStyle(weakContext, btn_action, actionObject, shape);
                            break;
                    }
                } else {
                    applyOutlineStyle(weakContext, btn_action, actionObject, shape);
                }
                if (isNotEmpty(config.getSize())) {
                    switch (config.getSize()) {
                        case "LARGE":
                            applyLargeTextStyle(btn_action, limitToScreenWidth, weakContext);
                            break;
                        case "REGULAR":
                            applyRegularTextStyle(btn_action, limitToScreenWidth, weakContext);
                            break;
                        case "SMALL":
                            applySmallTextStyle(btn_action, limitToScreenWidth, weakContext);
                            break;
                        default:
                            applyRegularTextStyle(btn_action, limitToScreenWidth, weakContext);
                            break;
                    }
                } else {
                    applyRegularTextStyle(btn_action, limitToScreenWidth, weakContext);
                }
            } else {
                if (actionObject.isEditFullForm()) {
                    shape.setColor(Color.parseColor(actionObject.getColor()));
                    btn_action.setBackground(shape);
                    btn_action.setTextColor(weakContext.getResources().getColor(R.color.white));
                } else {
                    applyOutlineStyle(weakContext, btn_action, actionObject, shape);
                }
                applyRegularTextStyle(btn_action, limitToScreenWidth, weakContext);
            }
        } else {
            // With no action colour, the theme accent gives the outline and the text colour, over
            // a transparent fill.
            shape.setColor(ContextCompat.getColor(weakContext,R.color.transparent));
            shape.setStroke(
                    dpToPixels(1, weakContext),
                    ContextCompat.getColor(weakContext, R.color.colorAccent)
            );
            btn_action.setBackground(shape);

            applyRegularTextStyle(btn_action, limitToScreenWidth, weakContext);
            btn_action.setTextColor(ContextCompat.getColor(weakContext,R.color.colorAccent));
        }

        // A pending payment replaces the label and fills the already attached shape yellow. The
        // outline and the text colour set above stay as they were.
        if (actionObject.isPaymentActionButton()
                && chatObject.getPaymentStatus() != null
                && chatObject.getPaymentStatus().equals(PaymentStates.PENDING.toString())) {
            // Only for pending state
            btn_action.setText(R.string.refresh_payment_status);
            shape.setColor(ContextCompat.getColor(weakContext, R.color.Yellow500));
        }
    }

    /**
     * Gives a transparent fill, and uses the action's colour for both the 1dp stroke and the text.
     * The caller must already have checked that the colour is non-null.
     */
    private static void applyOutlineStyle(final Context weakContext,
                                           final TextView btn_action,
                                           final Action actionObject,
                                           final GradientDrawable shape) {
        shape.setColor(ContextCompat.getColor(weakContext, R.color.transparent));
        shape.setStroke(
                dpToPixels(1, weakContext),
                Color.parseColor(actionObject.getColor())
        );
        btn_action.setBackground(shape);

        btn_action.setTextColor(Color.parseColor(actionObject.getColor()));
    }

    /**
     * Package-level entry to queueAction, used by ActionClickListener and RemarksCallback. remark
     * may be null.
     */
    static void queueActionWithRemark(Context context, Action action,
                                              final ModelChat chat, String remark) {
        queueAction(context, action, chat, remark);
    }

    /**
     * Package-level entry to retryFailedSubmission, used by the retry button's click.
     */
    static void retryAction(ModelChat chat, ModelFormAnswerSummary formObject, ActionHost actionHost) {
        retryFailedSubmission(chat, formObject, actionHost);
    }

}
