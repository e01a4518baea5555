package app.schema.fields;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Editor row for a network field in the form builder; it keeps the property the row edits.
 */
public class NetworkField extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public NetworkField(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
    }
}
