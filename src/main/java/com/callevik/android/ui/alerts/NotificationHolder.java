/*
 * Binds one alert to a list row. bindView turns the alert's loosely typed content into a Content
 * object, then fills the title, message, priority badge, day header, sent time and read-state
 * styling in that order. clearView blanks the texts and spinner between uses. The holder shares
 * the adapter's alert list: it reads the previous item to decide on the day header and the tapped
 * item to decide what to open. A tap on the View action opens a form, an HTML page or the update
 * page according to the event type, while the mark-as-read tap goes to a listener supplied by the
 * caller.
 */
package com.callevik.android.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.AlertConfig;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.utils.Content;

import holders.BaseViewHolder;
import app.util.Checks;
import flavor.AppFlavor;
import app.device.DeviceInfo;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.DateUtils2;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class NotificationHolder extends BaseViewHolder<ModelAlert>
    implements View.OnClickListener {

  /**
   * Fields
   */
  private Context context;
  /**
   * Adapter positions index straight into this list in shouldShowDate and openAlert, so it must
   * stay in the order the rows are shown.
   */
  private ArrayList<ModelAlert> items;
  /**
   * Converts the alert's untyped content and resource reference maps into typed objects.
   */
  private ObjectMapper objectMapper;

  /**
   * Views
   */
  @BindView(R.id.relative_layout_notification_view) RelativeLayout relativeViewNotificationView;
  @BindView(R.id.tv_notification_title) TextView titleTextView;
  @BindView(R.id.tv_notification_message) TextView messageTextView;
  @BindView(R.id.tv_sent_on) TextView sentOnTextView;
  @BindView(R.id.markAsReadTextView) TextView markAsReadTextView;
  @BindView(R.id.view_text_view) TextView viewTextView;
  @BindView(R.id.text_view_date) TextView textViewDate;
  @BindView(R.id.priorityTxtView) TextView priorityTxtView;
  @BindView(R.id.mark_as_read_progress_bar) ProgressBar markAsReadProgressBar;

  /**
   * Constructor
   */
  NotificationHolder(View itemView, ArrayList<ModelAlert> items, Context context,
      ObjectMapper objectMapper, View.OnClickListener onClickMarkAsRead) {
    super(itemView);
    // Binding must come before the listener setup below, because it fills the view fields those
    // calls use.
    ButterKnife.bind(this, itemView);
    this.context = context;
    this.items = items;
    this.objectMapper = objectMapper;
    viewTextView.setOnClickListener(this);
    // Mark-as-read clicks are handled wholly by the caller's listener; this holder only sets that
    // label's text, color and spinner in updateReadState.
    markAsReadTextView.setOnClickListener(onClickMarkAsRead);
  }

  /**
   * Only the texts and the spinner are reset; visibility, colors and the message listener keep
   * their last values until bindView overwrites them.
   */
  @Override public void clearView() {
    resetViews();
    hideProgress();
  }

  @Override public void bindView(ModelAlert alert, int position) {
    // Dropped first so a recycled row never keeps the read-more toggle of a previously bound
    // alert. It is set again only when the content converts to a non-null object.
    messageTextView.setOnClickListener(null);
    // An alert without a creation time is skipped and keeps whatever clearView left, with no
    // message tap listener.
    if(alert.getCreatedOn() != null) {
      Content content = null;
      content = objectMapper.convertValue(alert.getcontent(), Content.class);

      bindAlertContent(alert, content);

      bindDate(alert, position);

      setSentOnDate(sentOnTextView, alert.getCreatedOn());

      // Runs after bindAlertContent, so the action label visibility and text colors chosen here
      // replace any set there for the same views.
      updateReadState(alert);

      if(Checks.isNotNull(content)) {
        setupReadMoreToggle(content);
      }
    }
  }

  private void resetViews() {
    titleTextView.setText("");
    messageTextView.setText("");
    sentOnTextView.setText("");
    markAsReadTextView.setText("");
    viewTextView.setText("");
    textViewDate.setText("");
  }

  /**
   * The date header is shown for the first item and whenever the day differs from the previous alert.
   */
  private boolean shouldShowDate(int position, ModelAlert alert) {
    // Worked case: an alert at 23:50 followed in the list by one at 00:10 the next day gives true,
    // so the later row shows its own header. A negative position, a null previous slot, or a
    // missing or non-positive time on either alert hides the header.
    if(position == 0) {
      return true;
    }

    if(position < 0) {
      return false;
    }

    // Assumes position is within the list; an out-of-range index throws, which bindDate catches
    // and turns into a hidden header.
    ModelAlert previousAlert = items.get((position - 1));

    if(previousAlert == null) {
      return false;
    }

    if((alert.getCreatedOn() != null) && (alert.getCreatedOn() > 0L)
        && (previousAlert.getCreatedOn() != null) && (previousAlert.getCreatedOn() > 0)) {

      return Checks.not(app.datetime.DateUtils2.isSameDay(new Date(alert.getCreatedOn()),
          new Date(previousAlert.getCreatedOn())));
    }

    return false;
  }

  @Override public void onClick(View v) {
    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row has no adapter
    // position, so such taps are ignored.
    final int position = getAdapterPosition();
    if(position < 0 || Checks.isEmptyList(items)) {
      return;
    }

    // Alerts open only with a network connection; offline, a short toast is shown and nothing is
    // launched.
    if(AppUtils.isNetworkConnected()) {
      openAlert(position);
    } else {
      UiUtils.showShortToastResource(R.string.no_internet_connection);
    }

    // Applied after every tap that passes the checks above, online or not. Flavored builds keep
    // both action labels in the flavor color until the next bind resets them.
    if(AppFlavor.isFlavorEnabled()) {
      viewTextView.setTextColor(context.getResources().getColor(R.color.flavorActionText));
      markAsReadTextView.setTextColor(context.getResources().getColor(R.color.flavorActionText));
    }
  }



  private void bindDate(ModelAlert alert, int position) {
    if(alert.getCreatedOn() != null) {
      // Computed with day resolution against the current time, so the same alert's header wording
      // changes as days pass and the row is rebound.
      String dateFormat = (String) DateUtils.getRelativeTimeSpanString(alert.getCreatedOn(),
          System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);

      try {
        if(shouldShowDate(position, alert)) {
          textViewDate.setVisibility(View.VISIBLE);
          textViewDate.setText(dateFormat);
        } else {
          textViewDate.setVisibility(View.GONE);
        }
      } catch(Exception e) {
        // Any failure while deciding the header, such as an index outside the shared list, hides
        // it instead of breaking the bind.
        e.printStackTrace();
        textViewDate.setVisibility(View.GONE);
      }
    }
  }

  private void bindAlertContent(ModelAlert alert, Content content) {
    // Without an event type or converted content, the row's texts stay as clearView left them.
    if(Checks.isNull(alert.getAlertEventType()) || Checks.isNull(content)) {
      Log.d("", "");
      return;
    }

    // The event types listed first share one layout: a title and an HTML message with a View
    // action. Any unlisted type shows the same text but hides both action labels.
    switch (alert.getAlertEventType()) {
      case "FORM_SUBMITTED":
      case "FORM_UPDATION_REQUESTED":
      case "FORM_SUBMISSION_REQUESTED":
      case "MISCELLANEOUS":
      case "HTML_ALERT":
        titleTextView.setText(content.getTitle());
        // Bodies over 60 characters are cut to their first 60 and followed by a bold read-more
        // label colored with the resolved white color value. For example, a 75-character body
        // shows characters 0 to 59 plus the label. setupReadMoreToggle recognizes the collapsed
        // state by this trailing label.
        if(content.getBody().length() > 60) {
          messageTextView.setText(ChatTextUtils.fromHtmlText(
              content.getBody().substring(0, 60) + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(),
                  R.color.white)
                  + "\"><b> " + context.getString(R.string.read_more) + "</b></font>"));
        } else {
          messageTextView.setText(ChatTextUtils.fromHtmlText(content.getBody()));
        }

        viewTextView.setText(R.string.view);
        viewTextView.setVisibility(View.VISIBLE);
        bindPriority(alert.getConfig());
        break;
      // Uses fixed strings and ignores the content text. The View action is shown and the
      // priority label follows the config.
      case "APP_UPDATE":
        titleTextView.setText(R.string.tap_to_update_caps);
        messageTextView.setText(R.string.click_to_update_the_app);
        viewTextView.setText(R.string.update);
        viewTextView.setVisibility(View.VISIBLE);
        bindPriority(alert.getConfig());
        break;
      default:
        titleTextView.setText(content.getTitle());
        // Same 60-character cut as above, so the read-more toggle also works for unlisted types.
        if(content.getBody().length() > 60) {
          messageTextView.setText(ChatTextUtils.fromHtmlText(
              content.getBody().substring(0, 60) + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(),
                  R.color.white)
                  + "\"><b> " + context.getString(R.string.read_more) + "</b></font>"));
        } else {
          messageTextView.setText(ChatTextUtils.fromHtmlText(content.getBody()));
        }

        viewTextView.setVisibility(View.GONE);
        markAsReadTextView.setVisibility(View.GONE);
        bindPriority(alert.getConfig());
    }
  }

  private void updateReadState(ModelAlert alert) {
    // There are three states. READ (in any case) greys the text, offers Mark as unread and uses a
    // fixed priority badge. UNREAD bolds the title and uses the config-driven badge. Any other
    // status looks like UNREAD but also shows the progress spinner.
    if(Checks.stringsEqualIgnoreCase(alert.getStatus(), "READ")) {
      relativeViewNotificationView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      markAsReadTextView.setVisibility(View.VISIBLE);
      markAsReadTextView.setText(context.getString(R.string.alert_mark_as_unread));
      markAsReadTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
      viewTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
      titleTextView.setTypeface(null, Typeface.NORMAL);
      titleTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));
      messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));

      priorityTxtView.setBackgroundResource(R.drawable.read_alert_priority);
      priorityTxtView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));

      markAsReadProgressBar.setVisibility(View.GONE);
    } else if(Checks.stringsEqualIgnoreCase(alert.getStatus(), "UNREAD")) {
      relativeViewNotificationView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      markAsReadTextView.setVisibility(View.VISIBLE);
      markAsReadTextView.setText(context.getString(R.string.alert_mark_as_read));
      markAsReadTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
      viewTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
      titleTextView.setTypeface(null, Typeface.BOLD);
      titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentDark));
      messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));

      // The badge colors come from the alert config here, while bindPriority only decides the
      // badge's text and visibility.
      applyPriorityStyle(alert.getConfig(), priorityTxtView);

      markAsReadProgressBar.setVisibility(View.GONE);
    } else {
      relativeViewNotificationView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      markAsReadTextView.setVisibility(View.VISIBLE);
      markAsReadTextView.setText(context.getString(R.string.alert_mark_as_read));
      markAsReadTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
      viewTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
      titleTextView.setTypeface(null, Typeface.BOLD);
      titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentDark));
      messageTextView.setTextColor(ContextCompat.getColor(context, R.color.Ice500));

      applyPriorityStyle(alert.getConfig(), priorityTxtView);

      markAsReadProgressBar.setVisibility(View.VISIBLE);
    }
  }

  private void openAlert(int pos) {
    if(Checks.isEmptyList(items)) {
      return;
    }

    // The position comes from getAdapterPosition after onClick checked that it is not negative,
    // and it indexes the shared list directly.
    ModelAlert alert = items.get(pos);
    AlertResourceReference resourceReference = objectMapper.convertValue(alert.getResourceReference(),
        AlertResourceReference.class);
    try {
      int action = -1;

      // Each handled event type maps to an action code; MISCELLANEOUS and any other type keep -1,
      // so the tap does nothing. A null event type makes this String switch throw
      // NullPointerException, which the catch below prints and swallows.
      switch (alert.getAlertEventType()) {
        case "FORM_SUBMITTED":
          action = 0;
          break;
        case "FORM_UPDATION_REQUESTED":
          action = 1;
          break;
        case "FORM_SUBMISSION_REQUESTED":
          action = 2;
          break;
        case "HTML_ALERT":
          action = 3;
          break;
        case "APP_UPDATE":
          action = 4;
          break;
      }
      switch (action) {
        case 0:
        case 1:
          // Codes 0 and 1 open the answer for reading, and code 2 opens it for creating. All of
          // them pass the group, form and answer ids from the resource reference and need context
          // to be an Activity, otherwise the cast throws and is caught below.
          SubmitFormActivity.launch(
              new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER,
                  (Activity) context, resourceReference.getGroupId(),
                  resourceReference.getFormId()).setAnswerId(resourceReference.getAnswerId()));
          break;
        case 2:
          SubmitFormActivity.launch(
              new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                  (Activity) context, resourceReference.getGroupId(),
                  resourceReference.getFormId()).setAnswerId(resourceReference.getAnswerId()));
          break;
        case 4:
          DeviceInfo.openUpdatePage(context);
          break;
        case 3:
          // The content is read as a raw Map here rather than as the converted Content. A missing
          // htmlBody or title falls back to placeholder text, so the HTML screen receives both
          // extras in this branch.
          if(Checks.isNotNull(alert.getcontent())) {
            Intent intent = new Intent(context, HTMLViewActivity.class);
            Bundle bundle = new Bundle();
            if(Checks.isNotEmpty((String) ((java.util.Map) alert.getcontent()).get("htmlBody"))) {
              bundle.putString("HTML_CONTENT", (String) ((java.util.Map) alert.getcontent()).get("htmlBody"));
            } else {
              bundle.putString("HTML_CONTENT", "<h1>EMPTY htmlBody</h1>");
            }
            if(((java.util.Map) alert.getcontent()).get("title") != null) {
              bundle.putString("title", (String) ((java.util.Map) alert.getcontent()).get("title"));
            } else {
              bundle.putString("title", "EMPTY title");
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
          } else {
            Toast.makeText(context, "Content not found!", Toast.LENGTH_LONG).show();
          }
          break;
      }
    } catch(Exception e) {
      // Any failure while resolving or launching, such as a null resource reference, is printed
      // and the tap is dropped.
      e.printStackTrace();
    }
  }

  /**
   * The Long holds epoch milliseconds, as the Date constructor expects. bindView calls this only
   * after checking that the time is not null, since unboxing null would throw.
   */
  private void setSentOnDate(TextView textView, Long sentOnTextView) {
    textView.setText(
        DateUtils2.formatTime(new Date(sentOnTextView)));
  }

  /**
   * Lets the anonymous read-more listener reach the holder's context through an explicit holder
   * reference.
   */
  private static Context getContext(NotificationHolder holder) {
    return holder.context;
  }

  private void hideProgress() {
    markAsReadProgressBar.setVisibility(View.GONE);
  }

  /**
   * Decides only the badge's text and visibility. The badge is hidden when the config is null or
   * has no priority; REALTIME is shown as its localized label, and any other priority is shown as
   * raw text.
   */
  private void bindPriority(HashMap config) {
    AlertConfig alertConfig = null;

    if(Checks.isNotNull(config)) {
      alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(config, AlertConfig.class);
    }

    if(Checks.isNotNull(alertConfig) && Checks.isNotEmpty(alertConfig.getPriority())) {
      String priority = alertConfig.getPriority();
      priorityTxtView.setVisibility(View.VISIBLE);
      switch (priority) {
        case "REALTIME":
          priorityTxtView.setText(R.string.real_time);
          break;
        default:
          priorityTxtView.setText(alertConfig.getPriority());
          break;
      }
    } else {
      priorityTxtView.setVisibility(View.GONE);
    }
  }

  private void setupReadMoreToggle(Content content) {
    messageTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The rendered text ends with the read-more label only while collapsed, so a tap there
        // expands to the full body with a read-less label. Otherwise a body over 60 characters
        // collapses again, and a shorter one is simply redisplayed.
        if(messageTextView.getText().toString().endsWith(context.getString(R.string.read_more))) {
          messageTextView.setText(ChatTextUtils.fromHtmlText(
              content.getBody() + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(),
                  R.color.white)
                  + "\"><b> " + getContext(NotificationHolder.this).getString(R.string.read_less)
                  + "</b></font>"));
        } else if(content.getBody().length() > 60) {
          messageTextView.setText(ChatTextUtils.fromHtmlText(
              content.getBody().substring(0, 60) + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(),
                  R.color.white)
                  + "\"><b> " + getContext(NotificationHolder.this).getString(R.string.read_more)
                  + "</b></font>"));
        } else {
          messageTextView.setText(ChatTextUtils.fromHtmlText(content.getBody()));
        }
      }
    });
  }

  /**
   * The priority color string must be in a form Color.parseColor accepts, such as #RRGGBB; an
   * unparseable value throws out of this method.
   */
  private void applyPriorityStyle(HashMap config, TextView priorityTextView) {
    AlertConfig alertConfig = null;

    if(Checks.isNotNull(config)) {
      alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(config, AlertConfig.class);
    }

    if(Checks.isNotNull(alertConfig) && Checks.isNotEmpty(alertConfig.getPriorityColor())) {
      String colorHex = alertConfig.getPriorityColor();
      int colorInt = Color.parseColor(colorHex);
      // An alpha of 20 out of 255 gives a faint tint of the text color; for example, #FF0000 text
      // gets a 0x14FF0000 background.
      int backgroundColor = ColorUtils.setAlphaComponent(colorInt, 20);

      GradientDrawable drawableRect = new GradientDrawable();
      drawableRect.setShape(GradientDrawable.RECTANGLE);
      // The uniform radius is cleared before the per-corner radii are set. The pairs run top-left,
      // top-right, bottom-right, bottom-left, so only the two left corners get a 30-pixel curve.
      drawableRect.setCornerRadius(0);
      ((GradientDrawable) drawableRect.mutate()).setCornerRadii(new float[]{30, 30, 00, 00, 00, 00, 30, 30});
      drawableRect.setColor(backgroundColor);

      priorityTextView.setTextColor(colorInt);
      priorityTextView.setBackground(drawableRect);
    } else {
      // Without a priority color, the badge falls back to the unread drawable with yellow text.
      priorityTextView.setBackgroundResource(R.drawable.unread_alert_priority);
      priorityTextView.setTextColor(ContextCompat.getColor(context, R.color.Yellow700));
    }
  }
}
