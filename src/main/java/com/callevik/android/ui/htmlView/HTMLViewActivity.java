/*
 * Hosts FragmentHtmlView under a toolbar with a share button that prints the displayed page to an
 * A4 PDF. onCreate forwards its intent extras unchanged as the fragment's arguments, so the
 * fragment reads the same HTML_URL, title and configuration keys. The fragment calls back through
 * HtmlViewContract to hand over its WebView and answer summary, which printToPdf later uses for
 * the document and the file name. The same contract lets the fragment show or hide the share
 * button. Back navigation steps through the WebView's history before leaving the screen.
 */
package com.callevik.android.ui.htmlView;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.PermissionCallback;
import app.util3.PermissionUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelFormAnswerSummary;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HTMLViewActivity extends HiltHtmlViewActivity implements HtmlViewContract {
    ImageButton shareButton;
    LinearLayout backToGroupsLayout;
    TextView backButtonTextView;

    FragmentHtmlView htmlViewFragment;
    WebView printWebView;
    String htmlUrl;
    String title;
    ModelFormAnswerSummary formAnswerSummary;

    @Override
    public void onBackPressed() {
        // Also called from the toolbar home item and the back link, so all three step back through
        // page history first.
        if (htmlViewFragment.webView.canGoBack()) {
            htmlViewFragment.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlview);
        Toolbar toolbar = findViewById(R.id.toolbar);

        shareButton = toolbar.findViewById(R.id.shareButton);
        backToGroupsLayout = findViewById(R.id.backToGroupsLayout);
        backButtonTextView = findViewById(R.id.backButtonTextView);

        // throttleFirst keeps the first share tap and drops further taps within 400 ms, so a
        // double tap starts only one print job.
        io.reactivex.Observable.<Object>create(emitter -> shareButton.setOnClickListener(emitter::onNext))
                .throttleFirst(400L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> onShareClicked(null));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras are required here; the whole bundle is handed to the fragment below.
        Bundle bundle = getIntent().getExtras();
        htmlUrl = bundle.getString("HTML_URL");
        backToGroupsLayout.setVisibility(View.GONE);
        if (Checks.isNotEmpty(htmlUrl)) {
            // URLs containing "report" swap the action bar for the back link; a URL that also
            // contains "?rId=" relabels that link Back.
            if (htmlUrl.contains("report")) {
                getSupportActionBar().hide();
                backToGroupsLayout.setVisibility(View.VISIBLE);
                if (htmlUrl.contains("?rId=")) {
                    backButtonTextView.setText("Back");
                }
            }
        }

        title = bundle.getString("title");
        getSupportActionBar().setTitle(title);

        htmlViewFragment = new FragmentHtmlView();
        htmlViewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view, htmlViewFragment).commit();
        backToGroupsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void requestStoragePermission() {
        // On Android 13 (TIRAMISU) and later, the PDF is written without asking for storage
        // permission. Earlier versions request WRITE_EXTERNAL_STORAGE and print only once it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            printToPdf();
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    printDocument(HTMLViewActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, marking all menu selections as handled.
        return true;
    }

    private void printToPdf() {
        AppUtils.showLoadingDialog(getString(R.string.preparing_pdf_for_sharing));
        String jobName = getString(R.string.app_name) + " Document";
        // A4 at 600 by 600 dpi with no margins.
        PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        File sharableFile = FileUtilities.getMediaDirectory(".pdf");

        android.print.PdfPrint printer = new android.print.PdfPrint(printAttributes);
        // A known answer names the file after its answer id. Otherwise the name is the title
        // followed by the current time in milliseconds and .pdf.
        if (Checks.isNotNull(formAnswerSummary)) {
            // printWebView is whichever WebView the fragment last passed to showWebView.
            printer.print(printWebView.createPrintDocumentAdapter(jobName), sharableFile, formAnswerSummary.getAnswerId().toString() + ".pdf");
        } else {
            printer.print(printWebView.createPrintDocumentAdapter(jobName), sharableFile, title + System.currentTimeMillis() + ".pdf");
        }
    }

    @Override
    public String getScreenName() {
        return "HTMLViewActivity";
    }

    @Override
    public void setLoading(boolean loading) {
        // true shows the share button and false hides it; the fragment sends false when it shows
        // action buttons or loads a URL.
        if (loading) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    static void printDocument(HTMLViewActivity activity) {
        activity.printToPdf();
    }

    private void onShareClicked(Void v) {
        requestStoragePermission();
    }

    @Override
    public void showWebView(WebView webView) {
        this.printWebView = webView;
    }

    @Override
    public void showAnswerSummary(ModelFormAnswerSummary formAnswerSummary) {
        this.formAnswerSummary = formAnswerSummary;
    }
}
