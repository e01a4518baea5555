/*
 * Fills the expiry screen's nine view fields from the inflated layout by id and clears them again
 * in unbind. No listeners are attached here, since the retry click is set in the activity's
 * onCreate, so unbinding only drops view references. Every lookup is required, so the layout must
 * contain each id with a view of the stated class.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ExpiryDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A repeat unbind sees null and throws.
     */
    private ExpiryDetailsActivity target;

    public ExpiryDetailsActivity_ViewBinding(ExpiryDetailsActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        // The retry control is bound as a TextView, so the layout may declare a plain TextView or
        // any subclass of it, such as Button.
        target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'retryBtn'", TextView.class);
        target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpiryDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call fails at the check above.
        this.target = null;

        target.imageView = null;
        target.companyLogo = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.retryBtn = null;
        target.poweredByLayout = null;
        target.titleTextView = null;
        target.descriptionTextView = null;
    }
}
