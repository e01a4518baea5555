package relatedlinks;

import com.callevik.android.models.RelatedLink;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

/**
 * View side of the related-links list: loading state, the links found, or the error.
 */
public interface RelatedLinksView extends BaseView {
    void showLoading();

    void hideLoading();

    void showLinks(List<RelatedLink> relatedLinks);

    void onLinksError(Throwable throwable);
}
