/*
 * Shows the video field's settings by inflating videofield, and marks the property as video
 * multimedia with a minimum size of 100 and a maximum size of 1000000. Each build overwrites any
 * earlier values.
 */
package app.schema.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.util3.UiUtils;

public class VideoFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;

    public VideoFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        setUp();
    }

    public void setUp() {
        ((LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.videofield, this);
        property.setMultimediaType("video");
        property.setMinSize(100);
        property.setMaxSize(1000000);
    }
}
