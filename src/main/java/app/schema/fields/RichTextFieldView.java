/*
 * Shows the rich text field's settings by inflating the richtextboxfield layout into this
 * LinearLayout during construction. The stored property is not changed here.
 */
package app.schema.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.util3.UiUtils;

public class RichTextFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public RichTextFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        buildLayout(context);
    }

    /**
     * The layout is attached to this view, so no separate reference to it is kept.
     */
    public void buildLayout(Context context) {
        ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.richtextboxfield, this);
    }
}
