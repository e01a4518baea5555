/*
 * Shows an audio item as a rounded card; a click on the card opens the full-screen gallery with
 * the card as the transition view.
 */
package gallery;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;

public class AudioMediaViewHolder extends  RecyclerView.ViewHolder {
    CardView cardView;

    public AudioMediaViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.audio_view);
        cardView.setRadius(10);
    }

    /**
     * Setting the listener on every bind replaces the one left from the recycled holder's previous
     * item, so clicks open the current item.
     */
    public void bind(MediaAnswer mediaAnswer,ArrayList<BaseMediaInterface> list) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardView.setTransitionName("imageView");
                // The card's context is cast to Activity, so the holder must sit in an Activity.
                GalleryInFullScreenActivity.launchActivityWithTransition( mediaAnswer,null,null,list,null,cardView,(Activity)cardView.getContext());
            }
        });
    }
}
