package app.schema.fields;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Editor row for a label field in the form builder; it keeps the property the row edits.
 */
public class LabelField extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public LabelField(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
    }
}
