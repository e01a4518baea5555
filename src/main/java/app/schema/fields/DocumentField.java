package app.schema.fields;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Editor row for a document field in the form builder; it keeps the property the row edits.
 */
public class DocumentField extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public DocumentField(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        // The media type tells the form which kind of file the field takes.
        property.setMultimediaType("document");
    }
}
