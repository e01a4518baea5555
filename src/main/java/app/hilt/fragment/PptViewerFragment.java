/*
 * Shows a fixed preview image for a presentation attachment and opens the file when the preview is
 * tapped. newInstance and readArguments pass the MediaAnswer through the "mediaObject" argument,
 * and initViews binds the ppt_preview view. loadData attaches the click handler, which passes only
 * the local path string to FileUtils2.openFile and not the whole MediaAnswer.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import app.bridatro.FileUtils2;

public class PptViewerFragment extends HiltFragmentBaseB {

    private MediaAnswer mediaAnswer;

    private ImageView previewImage;
    @Override
    protected void readArguments(Bundle args) {
        mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ppt_viewer_attachment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        previewImage.setOnClickListener(view->{
            FileUtils2.openFile(context,mediaAnswer.getLocalUri());
        });
    }

    @Override
    protected void initViews(View rootView) {
        previewImage=rootView.findViewById(R.id.ppt_preview);
    }

    public static PptViewerFragment newInstance(MediaAnswer mediaAnswer) {
        PptViewerFragment fragment = new PptViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }
}
