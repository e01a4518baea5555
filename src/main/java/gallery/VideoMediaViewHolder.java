/*
 * Shows a video item in a rounded card, displaying its local file through MediaImageLoader, and
 * opens the full-screen gallery when the image is tapped.
 */
package gallery;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.MediaImageLoader;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.GlideApp;

import java.util.ArrayList;

public class VideoMediaViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    CardView cardView;

    public VideoMediaViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.video_view);
        cardView = itemView.findViewById(R.id.video_card);
        cardView.setRadius(10);
    }

    public void bind(MediaAnswer mediaAnswer,ArrayList<BaseMediaInterface> list) {

        if(Checks.isNotNull(mediaAnswer.getLocalUri())){
            // Loading uses the wrapped application context from ApplicationFile rather than the
            // view's own context.
            MediaImageLoader.displayLocalFileIfExists(
                    mediaAnswer.getLocalUri(),
                    imageView,
                    ApplicationFile.getInstance().getWrappedAppContext(),
                    true);

        } else {
            // Both clearing the Glide request and nulling the drawable are needed, because a
            // recycled holder may still show another item's picture or receive its pending load.
            GlideApp.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                // The context cast requires the holder to live in an Activity.
                GalleryInFullScreenActivity.launchActivityWithTransition( mediaAnswer,null,null,list,null,imageView,(Activity)imageView.getContext());
            }
        });

    }
}
