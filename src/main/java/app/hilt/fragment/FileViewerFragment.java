/*
 * Shows a fixed preview image for a file attachment and opens that file when the preview is
 * tapped. newInstance stores the MediaAnswer under the "mediaObject" key that readArguments reads
 * back. initViews binds the preview view, and loadData attaches a click handler that passes the
 * context and the whole MediaAnswer to FileUtilities.openAnswerFile.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import app.util3.FileUtilities;

public class FileViewerFragment extends FileViewerFragmentBase {
    @Override
    protected void readArguments(Bundle args) {
        mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    private MediaAnswer mediaAnswer;

    private ImageView previewImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_viewer_attachment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        previewImage.setOnClickListener(view->{
            FileUtilities.openAnswerFile(context,mediaAnswer);
        });
    }

    @Override
    protected void initViews(View rootView) {
        previewImage=rootView.findViewById(R.id.imageView_file_preview);
    }


    /**
     * The framework keeps fragment arguments across recreation, so the MediaAnswer travels in the
     * Bundle and not through a constructor.
     */
    public static FileViewerFragment newInstance(MediaAnswer mediaAnswer) {
        FileViewerFragment fragment = new FileViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }
}
