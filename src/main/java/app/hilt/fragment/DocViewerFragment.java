/*
 * Shows a document preview image for one attachment and, on tap, passes the attachment's local URI
 * and the inherited context to FileUtils2.openFile. The pager routes Word content types here.
 * newInstance stores the MediaAnswer under "mediaObject" and readArguments reads it back.
 * initViews finds the preview and loadData attaches the tap handler, so initViews must run before
 * loadData.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.bridatro.FileUtils2;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

public class DocViewerFragment extends HiltFragmentBaseTwo {

    private ImageView docPreview;
    private MediaAnswer mediaAnswer;

    public static DocViewerFragment newInstance(MediaAnswer mediaObject) {
        DocViewerFragment fragment = new DocViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_viewer_attachment;
    }

    @Override
    protected void readArguments(Bundle extras) {
        mediaAnswer = (MediaAnswer) extras.getSerializable("mediaObject");
        // Throws if the arguments held no attachment under that key.
        System.out.println("media object:" + mediaAnswer.getLocalUri());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(View v) {
        docPreview = (ImageView)v.findViewById(R.id.imageView_doc_preview);
    }

    @Override
    protected void loadData() {
        docPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils2.openFile(context,mediaAnswer.getLocalUri());
            }
        });
    }
}
