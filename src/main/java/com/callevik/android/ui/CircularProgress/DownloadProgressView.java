/*
 * Pairs the circular progress view with an icon inflated from a layout and keeps a downloading
 * flag in step with both. A click on the circle flips the flag, swaps the icon, starts or stops
 * the arc and tells the listener if one is set. setDownloading changes the same state from code
 * without notifying the listener.
 */
package com.callevik.android.ui.CircularProgress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.Checks;

import com.callevik.android.R;

public class DownloadProgressView extends RelativeLayout {

    private boolean downloading = false;

    private CircularprogressView progressView;
    private ImageView progressImage;
    private ProgressToggleListener listener;

    public DownloadProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    private void initViews()
    {
        // Inflating with this as root attaches the layout's views to this layout, so the lookups
        // below find them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.download_progress_layout, this);
        progressView = view.findViewById(R.id.circularProgress);
        progressImage = view.findViewById(R.id.progressImage);

        progressView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view)
            {
                // The flag flips before the views and listener see it, so onToggled receives the
                // new state.
                downloading = !downloading;
                setProgressViews(downloading);

                if(Checks.isNotNull(listener)){
                    listener.onToggled(downloading);
                }
            }
        });
    }

    private void setProgressViews(Boolean downloading)
    {
        // While downloading the icon is the clear mark and the arc animates; otherwise the arrow
        // shows and the arc stops.
        progressImage.setImageResource(downloading ? R.drawable.ic_clear : R.drawable.ic_arrow);
        progressView.setProgressStarted(downloading);
    }

    public void setDownloading(Boolean downloading)
    {
        this.downloading = downloading;
        setProgressViews(downloading);
    }

    private Float getProgress(){
        return progressView.getProgress();
    }

    /**
     * Only rotates the icon; flipArrow turns it 180 degrees and this restores it.
     */
    public void resetArrow(){
        progressImage.setRotation(0);
    }

    public void flipArrow(){
        progressImage.setRotation(180);
    }

    public void setProgress(Float progress){
        progressView.setProgress(progress);
    }
    public void setProgressListener(ProgressToggleListener listener){
        this.listener = listener;
    }
}
