/*
 * Renders the first page of a local PDF attachment into a preview image and opens the file when
 * the preview is tapped. newInstance and readArguments pass the MediaAnswer through the
 * "mediaObject" argument. initViews binds the preview, initListeners draws page 0 into it, and
 * loadData hands the local path string to FileUtils2.openFile.
 */
package app.hilt.fragment;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import java.io.File;

import app.bridatro.FileUtils2;

public class PdfViewerFragment extends HiltFragmentBaseA {
    private MediaAnswer mediaAnswer;

    @Override
    protected void readArguments(Bundle args) {
        mediaAnswer = (MediaAnswer) args.getSerializable("mediaObject");
        System.out.println("media object:"+mediaAnswer.getLocalUri());
    }

    private ImageView previewImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_viewer_attachment;
    }

    @Override
    protected void initListeners() {
        File imageFile = new File(mediaAnswer.getLocalUri());
        // Try-with-resources closes the page, then the renderer, then the descriptor. PdfRenderer
        // allows only one page open at a time, and the drawn bitmap is a separate object that the
        // ImageView keeps after these are closed.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(imageFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(fd);
             PdfRenderer.Page pdfRenderPage = pdfRenderer.openPage(0)) {
            // The bitmap size is the page size in points. For example, an A4 page is 595x842
            // points. ARGB_8888 uses 4 bytes per pixel, so that page needs about 2 MB.
            Bitmap bitmap = Bitmap.createBitmap(pdfRenderPage.getWidth(), pdfRenderPage.getHeight(), Bitmap.Config.ARGB_8888);
            pdfRenderPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            previewImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        previewImage.setOnClickListener(view->{
            FileUtils2.openFile(context,mediaAnswer.getLocalUri());
        });
    }

    @Override
    protected void initViews(View rootView) {
        previewImage=rootView.findViewById(R.id.imageView_pdfPreview);
    }


    public static PdfViewerFragment newInstance(MediaAnswer mediaAnswer) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(args);
        return fragment;
    }
}
