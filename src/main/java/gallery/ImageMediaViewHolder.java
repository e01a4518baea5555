/*
 * Shows an image item in a rounded card, loading its local URI with Glide, and opens the
 * full-screen gallery when the image is tapped.
 */
package gallery;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.GlideApp;

import java.util.ArrayList;

public class ImageMediaViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    CardView cardView;

    public ImageMediaViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        cardView = itemView.findViewById(R.id.image_card);
        cardView.setRadius(10);

    }

    public void bind(MediaAnswer mediaAnswer,ArrayList<BaseMediaInterface> list) {

        if(Checks.isNotNull(mediaAnswer.getLocalUri())){
            GlideApp.with(imageView.getContext()).load(mediaAnswer.getLocalUri()).into(imageView);

        } else {
            // Clearing matters because holders are recycled; without it, an item with no local URI
            // would keep showing the previous item's image.
            GlideApp.with(imageView.getContext()).clear(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is set just before launch so the image is the shared view for the
                // transition; the whole list is passed along with the tapped item.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.launchActivityWithTransition( mediaAnswer,null,null,list,null,imageView,(Activity)imageView.getContext());
            }
        });

    }
}
