/*
 * Shows the QR field's settings form by inflating the qrfield layout into this LinearLayout during
 * construction. The stored property is not read or changed here.
 */
package app.schema.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.util3.UiUtils;

public class QrFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public QrFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        inflateLayout(context);
    }

    public View inflateLayout(Context context) {
        // The layout is attached to this view, so the returned rootView is this view itself.
        View rootView = ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qrfield, this);
        onLayoutInflated(context);
        return rootView;
    }

    /**
     * Runs right after inflation and is empty here; a subclass can override it to reach views in
     * the inflated layout.
     */
    public void onLayoutInflated(Context context) {
    }
}
