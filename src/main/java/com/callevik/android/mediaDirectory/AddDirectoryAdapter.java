/*
 * Shows directories as rows in a RecyclerView. Each row has the name, an initial badge on a
 * coloured gradient, a click that opens MediaActivity for that directory, and a long press that
 * asks the hosting AddDirectoryActivity for options. Rows are inflated in onCreateViewHolder and
 * then, for each position, cleared and filled by the holder's bind. bind reads the adapter's
 * context and createBackground through the inner holder class.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.ChatTextUtils;
import flavor.AppFlavor;

import java.util.List;

public class AddDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Kept as the caller passed it, so the adapter reads whatever that list holds when rows are
     * counted and bound.
     */
    private List<ModelMediaDirectory> directories;

    private AddDirectoryPresenter<AddDirectoryView> presenter;

    public AddDirectoryAdapter(Context c, AddDirectoryPresenter<AddDirectoryView> presenter,
            List<ModelMediaDirectory> directories) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.directories = directories;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_media_directory, parent, false);
        return new MediaDirectoryViewHolder(view);
    }

    @SuppressLint("ResourceType")
    public GradientDrawable createBackground(String colorName, Context context) {
        int colorPrimary;

        if (Checks.isTrue(AppFlavor.isAccentThemeEnabled())) {
          // The colour resource is read through getString and parsed as a colour string, which is
          // why the ResourceType lint warning is suppressed.
          colorPrimary =  Color.parseColor(
                  context.getResources().getString(R.color.colorAccent));
       }else{
            String colorCode = ChatTextUtils.pickNameColor(colorName,context);
            colorPrimary = Color.parseColor(colorCode);
       }
        // Same color with a partly transparent alpha, used as the gradient's far end
        int colorPrimaryDark = ColorUtils.setAlphaComponent(colorPrimary, 200);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{colorPrimary, colorPrimaryDark});

        gradientDrawable.setCornerRadius(20f);

        return gradientDrawable;
    }

    /**
     * Bind data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MediaDirectoryViewHolder directoryHolder = (MediaDirectoryViewHolder) holder;

        // Clearing first resets a recycled holder's name before the new directory is bound.
        directoryHolder.clearView();

        directoryHolder.bind(directories.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when Checks.isEmptyList says the list is empty, and otherwise
        // directories.size().
        return Checks.isEmptyList(directories) ? 0 : directories.size();
    }

    /**
     * Inner (non-static) class, so bind can use the adapter's context and createBackground.
     */
    public class MediaDirectoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mediaDirectoryName)
        TextView dirName;

        @BindView(R.id.mediaNameLayout)
        RelativeLayout mediaNameLayout;

        @BindView(R.id.textView)
        TextView textView;

        public MediaDirectoryViewHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from one directory and installs fresh listeners that capture it. A
         * recycled holder therefore replaces the listeners from its previous directory.
         */
        public void bind(ModelMediaDirectory directory) {
            dirName.setText(directory.getLocalisedName());
             textView.setBackground(createBackground(directory.getLocalisedName(), context));
            textView.setText(ChatTextUtils.getInitial(directory.getLocalisedName()));

            mediaNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extra keys are the ones MediaActivity reads and copies into its
                    // fragment's arguments.
                    Intent intent = new Intent(context, MediaActivity.class);
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", directory.getLocalisedName());
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID", directory.getDirectoryId());
                    intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", directory.getUrl());
                    // toString on the group id needs getGroupId to be set for every directory
                    // shown.
                    intent.putExtra("groupId", directory.getGroupId().toString());
                    try {
                        // The whole directory also travels as JSON. If serialising fails, the
                        // exception is printed, this extra is left out, and the activity still
                        // starts.
                        String directoryJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(directory);
                        intent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY", directoryJson);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            });

            // A long press needs context to be an AddDirectoryActivity; the cast fails for any
            // other context. It passes the holder's current adapter position along.
            mediaNameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((AddDirectoryActivity) context).onDirectoryOptionsClicked(directory, getAdapterPosition());
                    // Returning true consumes the long press.
                    return true;
                }
            });

        }

        /**
         * Resets only the name; the badge text and background are overwritten by the next bind.
         */
        public void clearView() {
            dirName.setText("");
        }
    }

}
