/*
 * Shows a text attachment by putting the MediaAnswer's name into a TextView, not the file's
 * contents. newInstance and readArguments pass the answer through the "mediaObject" argument.
 * initViews binds the TextView, and initListeners fills it, so initViews must have run before
 * initListeners.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

public class TextViewerFragment extends HiltFragmentBaseC {

    private MediaAnswer mediaAnswer;

    private TextView textView;

    @Override
    protected void readArguments(Bundle args) {
        mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_viewer_attachment;
    }

    @Override
    protected void initListeners() {
        textView.setText(mediaAnswer.getName());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View rootView) {
        textView=rootView.findViewById(R.id.text_attachment);
    }

    public static TextViewerFragment newInstance(MediaAnswer mediaAnswer) {
        TextViewerFragment fragment = new TextViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }
}
