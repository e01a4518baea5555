/*
 * Displays a locally stored image attachment. newInstance and readArguments pass the MediaAnswer
 * through the "mediaObject" argument, and initViews binds the ImageView. initListeners then loads
 * the file at the answer's local path with MediaImageLoader.displayLocalFileIfExists and sets
 * CENTER_INSIDE, which scales the image down evenly until it fits and never enlarges it.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import app.util3.MediaImageLoader;

public class ImageViewerFragment extends ImageViewerFragmentBase {

    private MediaAnswer mediaAnswer;

    @Override
    protected void readArguments(Bundle args) {
       mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    private ImageView imageView;

    @Override
    protected void initListeners() {
        // This needs imageView from initViews and mediaAnswer from readArguments to be set
        // already.
        MediaImageLoader.displayLocalFileIfExists(mediaAnswer.getLocalUri(),
                imageView, context,false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_viewer_attachment;
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void initViews(View rootView) {
        imageView=rootView.findViewById(R.id.image_view);
    }
    public static ImageViewerFragment newInstance(MediaAnswer mediaAnswer) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }
}
