package app.schema.fields;

import android.content.Context;
import android.widget.LinearLayout;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Editor row for an image field in the form builder; it keeps the property the row edits.
 */
public class ImageField extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public ImageField(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        // The media type tells the form which kind of file the field takes.
        property.setMultimediaType("image");
    }
}
