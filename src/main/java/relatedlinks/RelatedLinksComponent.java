package relatedlinks;

import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;

/**
 * Entry point the object graph's fragment component implements; the RelatedLinksFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface RelatedLinksComponent {
    void inject(RelatedLinksFragment relatedLinksFragment);
}
