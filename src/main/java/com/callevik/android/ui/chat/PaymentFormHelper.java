/*
 * Handles payment actions attached to the application's current chat. handlePaymentAction starts a
 * payment when the chat's first action is a payment button. submitPayment records the returned
 * payment id, saves the chat as QUEUED, and builds a verification request from the chat, its form
 * answer and the form. After 500 ms a PaymentRunnable shows a non-closable waiting dialog and
 * enqueues that request. Its PaymentResultCallback dismisses the dialog on every outcome before
 * showing an error dialog or processing the result.
 */
package com.callevik.android.ui.chat;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;
import navigation.AppContainer;
import app.bridatro.BridaTro;
import app.formfields.DialogBuilder;
import app.forms2.FormActionClickListener;
import app.util3.UiUtils;

import retrofit2.Call;

import java.util.Iterator;

public class PaymentFormHelper {

  public static void handlePaymentAction(final BaseActivity activity) {

    ModelChat currentChat=ApplicationFile.getInstance().getCurrentChat();

    // only the first action of the chat is considered
    Iterator<Action> iterator=currentChat.getActions().iterator();
    if(iterator.hasNext()){
      Action a=iterator.next();
      if(a.isPaymentActionButton()) {
        try {
          // The chat text is parsed as a ModelFormAnswerSummary. A parse failure is only logged,
          // and no payment starts.
          ModelFormAnswerSummary summary=activity.objectMapper.readValue(currentChat.getText(), ModelFormAnswerSummary.class);

          FormActionClickListener.processPayment(ApplicationFile.getInstance().getCurrentChat(), a,summary, UiUtils.unwrapContext(activity));
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
      }
    }

  }

  public static void submitPayment(String paymentId, BaseActivity activity) {
    final ModelChat currentChat=ApplicationFile.getInstance().getCurrentChat();
    AppContainer.Companion holder=AppContainer.Companion;

    // The form answer is looked up with the chat id used as the answer id.
    final ModelFormAnswer answer=holder.component().getFormAnswerRepository().findByAnswerId(currentChat.getChatId());

    // The payment id and QUEUED status are stored before any network call, so the saved chat
    // already carries them if verification later fails.
    currentChat.getActionValue().setPaymentId(paymentId);
    currentChat.setStatus("QUEUED");
    holder.component().getChatDao().saveChat(currentChat,true);
    PaymentVerificationRequestBody bd=new PaymentVerificationRequestBody();
    bd.setPaymentId(currentChat.getActionValue().getPaymentId());
    bd.setOrderId(currentChat.getActionValue().getOrderId());
    // The form found from the answer's form id supplies the group, form and company ids of the
    // request.
    ModelForm form= holder.component().getFormDao().findByFormId(answer.getFormId());

    bd.setAnswerId(answer.getAnswerId());
    bd.setGroupId(form.getGroupId());
    bd.setFormId(form.getFormId());
    bd.setCompanyId(form.getCompanyId());
    final String paymentId0=paymentId;

    // The call is only created here. PaymentRunnable.run enqueues it.
    Call<SPResult> call=ApiClient.getInstance().createService(FormApi.class).verifyPayment(bd);

    String prefix=activity.getString(R.string.waiting_to_complete);
    String suffix=activity.getString(R.string.please_do_not_close_the_window_or_the_app);
    // The layout is prefix, a blank line, then suffix. With a 4-character prefix, "\n \n" takes
    // indexes 4 to 6, so indexOf finds the suffix at 7.
    String text=prefix+"\n \n"+suffix+"\n";

    Spannable wordtoSpan = new SpannableString(text);
    wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // The prefix range [0, prefix.length) is made bold and orange.
    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.colorOrange200)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    int start=text.indexOf(suffix);
    int end=start+suffix.length();

    wordtoSpan.setSpan(new android.text.style.StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // The suffix is drawn at 70% size in normal weight.
    wordtoSpan.setSpan(new RelativeSizeSpan(.7f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread such
    // as the main thread. The dialog and the request start 500 ms later.
    new Handler().postDelayed(new PaymentRunnable(wordtoSpan,activity,call, currentChat,form,answer,paymentId0), 500);

  }

  /**
   * Carries everything the delayed step and its result callback need, so they do not re-read the
   * current chat.
   */
  static class PaymentRunnable implements Runnable {
    final Spannable spannable;
    private final BaseActivity activity;
    private final Call call;
    private final ModelChat chat;
    private final ModelForm form;
    private final ModelFormAnswer answer;
    private final String paymentId;

    PaymentRunnable(Spannable spannable, BaseActivity activity, Call call, ModelChat chat, ModelForm form, ModelFormAnswer answer,String paymentId) {
      this.spannable = spannable;
      this.activity = activity;
      this.call = call;
      this.chat = chat;
      this.form = form;
      this.answer = answer;
      this.paymentId = paymentId;
    }

    @Override public void run() {
      // The close button is disabled, so the dialog stays until the callback dismisses it.
      ConfirmBoxDialogFragment  box= ConfirmBoxDialogFragment .show(new DialogBuilder()
              .withSpannedMessage(spannable)
              .withMaxLines(R.raw.loader_anim_new)
                      .withCloseButton(false)
              .withMinLines(-1), activity.getSupportFragmentManager(), "");
      // The callback keeps the dialog so that every outcome can dismiss it first.
      ApiClient.enqueueWithListener(call, null,new PaymentResultCallback(this,box));
    }

    class PaymentResultCallback implements DirectoryCallback{
      final PaymentRunnable runnable;
      final ConfirmBoxDialogFragment dialog;

      PaymentResultCallback(PaymentRunnable r, ConfirmBoxDialogFragment d){
        runnable=r;
        dialog=d;
      }

      /**
       * On a network failure it shows a retry dialog with the network error texts.
       */
      @Override public void onFailure(Throwable t) {
        dialog.dismiss();
        ConfirmBoxDialogFragment.show(BridaTro.buildRetryErrorDialog(runnable.activity,
                "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.network_error),
                ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.we_were_unable_to_fetch_any_response_from_server_please_check_your_internet_connection_and_retry)
        ), runnable.activity.getSupportFragmentManager(),"failure");
      }

      /**
       * This branch shows the payment failure dialog carrying the server's message.
       */
      @Override public void onSuccess(SPResult result) {
        ConfirmBoxDialogFragment f=dialog;
        f.dismiss();
        ConfirmBoxDialogFragment.show(BridaTro.buildRetryErrorDialog(runnable.activity,
                "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failure),
                result.getMessage()
        ), runnable.activity.getSupportFragmentManager(),"failure");
      }

      /**
       * This branch applies the result to the chat, form and answer, then shows the payment
       * result. A throw from either step is logged, and in that case the result screen is not
       * shown.
       */
      @Override public void onError(SPResult result) {
        ConfirmBoxDialogFragment f=dialog;
        f.dismiss();
        try {
          SendChatJob.processFormResponse(runnable.chat, runnable.form, runnable.answer, result);

          BridaTro.showPaymentResult(runnable.activity, runnable.paymentId, runnable.answer);

        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }

  }
}
