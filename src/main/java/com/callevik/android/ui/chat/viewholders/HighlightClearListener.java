/*
 * When a highlight animation ends, clears the chat's highlight flag and saves the chat through the
 * holder's callback DAO. The save runs on the RxJava io scheduler, off the thread that delivered
 * the animation callback. A successful save is ignored, and errors are only printed.
 */
package com.callevik.android.ui.chat.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelChat;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

class HighlightClearListener extends AnimatorListenerAdapter {

  final FormModelChatViewHolder holder;
  final ModelChat chat;

  HighlightClearListener(FormModelChatViewHolder holder, ModelChat chat) {
    super();
    this.holder = holder;
    this.chat = chat;
  }

  private ModelChat clearHighlightAndSave(ModelChat chat) {
    chat.setHighlight(false);
    holder.callback.getManager().getChatDao().saveChat(chat);
    return chat;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);

    // subscribeOn moves both the flag change and the save onto the io scheduler.
    Observable.just(chat).map(this::clearHighlightAndSave).subscribeOn(Schedulers.io())
        .subscribe(HighlightClearListener::onChatSaved, Throwable::printStackTrace);
  }

  private static void onChatSaved(ModelChat chat) {
    //ignore
  }
}
