/*
 * Loads group-chat search results page by page and turns them into selectable cards for a
 * bulk-action view. loadCards sends fullSearchQueryDto with an offset equal to the number of cards
 * already held and a page size of 10. The handler converts a non-empty list response with
 * parseChats and hands it to ChatCardsCallback, which appends unselected cards to formCards and
 * shows the whole list. fullSearchQueryDto must be assigned before the first loadCards call.
 */
package com.callevik.android.ui.chat.bulkaction

import api.ApiClient
import api.ChatApi
import api.ResultHandler
import com.callevik.android.Jackson.SPResult
import com.callevik.android.R
import com.callevik.android.models.ModelChat
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastView
import com.callevik.android.ui.search.FullSearchQueryDto
import app.util3.AppUtils
import app.util3.UiUtils
import io.reactivex.disposables.CompositeDisposable
import rx.schedulers.SchedulerProvider
import tasks.AsyncTaskBuilder
import app.util.Checks

class FormCardSelectionPresenter<V : BulkActionView>(
  iView: ToastView,
  schedulerProvider: SchedulerProvider,
  compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {
  /**
   * Accumulates cards across pages, so its size becomes the next request's offset; each card's
   * isSelected can be flipped in place.
   */
  val formCards = ArrayList<FormCardPojo>()
  /**
   * Must be set before loadCards, which reads it to build the request.
   */
  lateinit var fullSearchQueryDto: FullSearchQueryDto
  fun loadCards() {
    view.hideProgress()
    val chatApi = ApiClient.getInstance().createService(
      ChatApi::class.java
    )
    // After two full pages of 10 cards, the next request starts at offset 20.
    val currentOffset = if (Checks.hasItems(formCards)) formCards.size else 0
    ApiClient.enqueueBasic(
      chatApi.searchGroupChats(fullSearchQueryDto, currentOffset, 10),
      object : ResultHandler {
        override fun onSuccess(result: SPResult) {
          view.showError(Exception())
          UiUtils.showLongToast(ApplicationFile.getInstance().context.getString(R.string.some_error_occurred_please_try_again))
          view.postRunnable(Runnable { AppUtils.dismissProgressDialog() })
        }

        override fun onError(result: SPResult) {
          if (result.response == null) {
            view.showItems(ArrayList<FormCardPojo>(), true)
            view.postRunnable(Runnable { AppUtils.dismissProgressDialog() })
            return
          }
          // Only a non-empty list response is parsed; any other shape shows an empty list.
          if (result.response is ArrayList<*> && (result.response as ArrayList<*>).size != 0) {
            // parseChats can throw if the response cannot be converted to ModelChat, which lands
            // in the catch below.
            try {
              // Registering the task with compositeDisposable lets it be disposed along with the
              // presenter's other subscriptions.
              compositeDisposable.add(
                AsyncTaskBuilder<Any, Any>()
                  .execute(ChatCardsCallback(this@FormCardSelectionPresenter, parseChats(result)))
              )
            } catch (e: Exception) {
              view.showError(e)
              e.printStackTrace()
              view.postRunnable(Runnable { AppUtils.dismissProgressDialog() })
            }
          } else {
            view.showItems(ArrayList<FormCardPojo>(), true)
            view.postRunnable(Runnable { AppUtils.dismissProgressDialog() })
          }
        }
      })
  }

  fun parseChats(result: SPResult): ArrayList<ModelChat> {
    return ApplicationFile.getInstance().objectMapper.convertValue(
      result.response,
      ApplicationFile.getInstance().objectMapper.typeFactory.constructCollectionType(
        List::class.java,
        ModelChat::class.java
      )
    )
  }

  // Wraps each loaded chat in an unselected card and hands the cards to the view.
  private class ChatCardsCallback(
    private val presenter: FormCardSelectionPresenter<*>,
    cards: ArrayList<ModelChat>
  ) : AsyncTaskBuilder.LoaderCallbacks<Any, ArrayList<FormCardPojo>>(cards) {
    /**
     * Appends to the shared formCards and returns that whole list, so the view receives every card
     * loaded so far, not just this page.
     */
    override fun buildCards(e: Any): ArrayList<FormCardPojo> {
      val chats = e as ArrayList<ModelChat>
      for (i in chats.indices) {
        val pojo = FormCardPojo(false, chats[i])
        presenter.formCards.add(pojo)
      }
      return presenter.formCards
    }

    override fun onSuccess(chats: ArrayList<FormCardPojo>) {
      super.onSuccess(chats)
      presenter.view.showItems(chats, true)
    }

    override fun onError(error: Throwable) {
      presenter.view.showError(Exception(error))
      presenter.view.postRunnable {
        AppUtils.dismissProgressDialog()
      }
    }
  }
}
