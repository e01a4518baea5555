/*
 * Lists schema properties in a RecyclerView, each row showing the property's display title and an
 * icon. The icons come from a second list passed in with the properties, matched by position.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.util3.UiUtils;

import java.util.ArrayList;

public class SchemaPropertyAdapter extends RecyclerView.Adapter<SchemaPropertyAdapter.SchemaPropertyViewHolder> {
    /**
     * The two lists are parallel: entry i of the icon list is the drawable for property i. The
     * constructor replaces both empty defaults with the caller's lists.
     */
    private ArrayList<ModelSchemaProperty> schemaProperties = new ArrayList<>();
    private ArrayList<Integer> iconResIds = new ArrayList<>();
    Context context;


    public class SchemaPropertyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public SchemaPropertyViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.imageid);
            title = (TextView) v.findViewById(R.id.fieldsname);

        }

    }

    public SchemaPropertyAdapter(ArrayList<ModelSchemaProperty> schemaProperties,
                                 ArrayList<Integer> iconResIds, Context context) {
        this.iconResIds = iconResIds;
        this.schemaProperties = schemaProperties;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(SchemaPropertyViewHolder viewHolder, int pos) {

        String title = schemaProperties.get(pos).getDisplayFieldTitle();
        viewHolder.title.setText(title);

        // The icon list must be at least as long as the property list, otherwise binding the later
        // rows throws IndexOutOfBoundsException.
        viewHolder.icon.setImageResource(iconResIds.get(pos));

    }

    @Override
    public SchemaPropertyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's unwrapped context. Passing false for attachToRoot leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(UiUtils.unwrapContext(viewGroup.getContext())).inflate(R.layout.fieldsname, viewGroup, false);
        return new SchemaPropertyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count follows the property list only.
        return schemaProperties.size();
    }

}
