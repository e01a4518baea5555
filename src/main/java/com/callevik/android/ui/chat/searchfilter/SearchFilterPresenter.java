/*
 * Supplies the search filter dialog with its form and with staged loading. showLoading shows the
 * progress bar and posts a task on the current thread's looper. If the view is still attached when
 * the task runs, it restores the child form fragment and then hides the bar. loadFormFromRaw
 * parses the bundled JSON form with the shared object mapper.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.content.Context;
import android.os.Handler;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.io.InputStream;

import rx.schedulers.SchedulerProvider;

import chatsearch.SearchFilterMvpView;

public class SearchFilterPresenter<V extends SearchFilterMvpView> extends BasePresenter<V> {


    public SearchFilterPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

    /**
     * The progress bar is only shown when a view is attached. The posted task runs either way and
     * makes its own check.
     */
    public void showLoading() {
        if (isViewAttached()) {
            getView().showProgressBar();
        }
        // Attach the form on the next loop pass, once the dialog view exists
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view may have detached while the task was waiting.
                if (isViewAttached()) {
                    getView().restoreChildFragment();
                    getView().hideProgressBar();
                }
            }
        }, 1);


    }

    /**
     * The context is only used to open the raw resource. Callers receive a new ModelForm, or null
     * on failure.
     */
    public ModelForm loadFormFromRaw(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.chat_search_filter_form);
        try {
            // available is taken as the whole size of the resource, and one read fills the buffer.
            // The bytes are decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            String json = new String(buffer);
            return ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelForm.class);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on both the success and the failure path. An
            // error while closing is only printed.
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
