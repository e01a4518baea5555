package android.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import com.callevik.android.ApplicationFile;

import java.io.File;

import app.util3.AppUtils;

/**
 * Writes a print adapter's pages (for example a WebView's) into a PDF file with the given
 * attributes, then closes the loading dialog and offers the file to other apps.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final File file = new File(path, fileName);
                final ParcelFileDescriptor descriptor = open(file);
                if (descriptor == null) {
                    AppUtils.dismissProgressDialog();
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                super.onWriteFinished(pages);
                                close(descriptor);
                                AppUtils.dismissProgressDialog();
                                share(file);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(descriptor);
                                AppUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(descriptor);
                                AppUtils.dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onLayoutCancelled() {
                AppUtils.dismissProgressDialog();
            }
        }, null);
    }

    private ParcelFileDescriptor open(File file) {
        try {
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(File file) {
        try {
            Context context = ApplicationFile.getInstance().getContext();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, file.getName());
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
