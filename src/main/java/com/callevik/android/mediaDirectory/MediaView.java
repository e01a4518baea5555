/*
 * Callbacks that MediaPresenter drives: progress toggling, the loaded media list, and a link
 * preview paired with its requested url, plus inherited toasts.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ToastView;

import java.util.List;

public interface MediaView extends ToastView {

    void showProgress();

    void hideProgress();

    void showMediaList(List<ModelMedia> mediaList);

    void showLinkPreview(LinkPreview linkPreview, String previewUrl);
}
