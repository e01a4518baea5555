/*
 * Shows a web page or an HTML string in a WebView, passes the logged-in user's data to the page
 * through localStorage, and offers up to three action buttons that lead into form submission.
 * Setup runs in order: onAttach picks the host, onCreate reads the arguments, and onCreateView
 * binds the views. onCreateView then applies the configuration, either directly or after fetching
 * a form answer's HTML from the server. applyConfiguration hands the WebView and answer summary to
 * the host, sets up the buttons and the host's share button, then loads the content. Every page
 * start and finish re-runs the localStorage injection, and pageLoaded gates the PROCEED action
 * when the page is mandatory.
 */
package com.callevik.android.ui.htmlView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;

import app.util.Checks;

import app.formfields.FormFieldUtils;

import app.util3.AppUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FragmentHtmlView extends HiltHtmlViewFragment {

    @BindView(R.id.htmlViewActivityWebView)
    WebView webView;

    @BindView(R.id.button_1)
    Button button_1;
    @BindView(R.id.button_2)
    Button button_2;
    @BindView(R.id.button_3)
    Button button_3;

    /**
     * Page to load when htmlContent is null; setupWebView gives htmlContent priority.
     */
    String htmlUrl;

    String modelFormId;
    String modelGroupId;
    /**
     * Set only in onPageFinished and never reset, so it stays true after the first complete load.
     */
    boolean pageLoaded;

    PrecursorHtmlConfiguration precursorConfiguration;
    ConsequentHtmlConfiguration consequentConfiguration;

    ModelFormAnswerSummary formAnswerSummary;

    String chatId;

    /**
     * Receives the WebView, the answer summary and the share-button state; it is set in onAttach.
     */
    HtmlViewContract host;

    /**
     * Inline HTML; when set it wins over htmlUrl, and for an answer summary it is filled from the
     * server response.
     */
    String htmlContent;

    @BindView(R.id.contentLoadingProgressBar)
    ContentLoadingProgressBar contentLoadingProgressBar;

    @BindView(R.id.button_container)
    LinearLayout buttonContainer;

    /**
     * Defaults to true when the argument is absent; false skips the action buttons entirely.
     */
    boolean buttonsVisible = true;

    /**
     * Copies the launch arguments into fields; the keys match the extras HTMLViewActivity forwards
     * as its whole bundle.
     */
    private void readArguments(Bundle args){
        htmlContent = args.getString("HTML_CONTENT");
        htmlUrl = args.getString("HTML_URL");

        precursorConfiguration = (PrecursorHtmlConfiguration) args.getSerializable("precursorHtmlConfiguration");
        consequentConfiguration = (ConsequentHtmlConfiguration) args.getSerializable("consequentHtmlConfiguration");

        chatId = args.getString("chatId");

        modelFormId = args.getString("modelForm");
        modelGroupId = args.getString("bundleModelGroup");

        buttonsVisible = args.getBoolean("htmlButtonVisibility",true);

        // With a chat id, the chat's stored text is parsed as a form answer summary. A parse
        // failure is printed and leaves formAnswerSummary null, so the fragment falls back to
        // htmlContent or htmlUrl.
        if (Checks.isNotEmpty(chatId)) {
            // UUID.fromString throws IllegalArgumentException if chatId is not a well-formed UUID.
            ModelChat modelChat = databaseHelper.getChatDao().findByChatId(UUID.fromString(chatId));
            try {
                if (Checks.isNotNull(modelChat)) {
                    this.formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after the views are bound, since it touches webView and the buttons; onCreateView
     * calls it either directly or from the network callback.
     */
    private void applyConfiguration(){
        if(Checks.isNotNull(host)){
            host.showWebView(webView);
            host.showAnswerSummary(this.formAnswerSummary);
        }
        // Buttons show only when visibility is on and the precursor configuration has a button
        // array; in that case the host's share button is hidden, otherwise it is shown.
        if(Checks.isTrue(buttonsVisible)&&Checks.isNotNull(precursorConfiguration)&&Checks.isNotNull(precursorConfiguration.getButtons())){
            host.setLoading(false);
            setupButtons(precursorConfiguration.getButtons());
        }
        else {
            host.setLoading(true);
        }

        setupWebView();
    }

    /**
     * Writes the auth token, the first company profile and the user JSON into the page's
     * localStorage under authToken, companyInfo and userInfo. Each write is followed by a
     * read-back whose result is logged. JSONObject.quote turns each value into a quoted, escaped
     * JavaScript string literal, so quotes or newlines in the JSON do not break the script.
     */
    private void injectUserData() {
        String authToken = preferences.getLoggedInUserToken();
        String KEY_AUTH_TOKEN = "authToken";
        String KEY_USER_INFO = "userInfo";
        String KEY_COMPANY_INFO = "companyInfo";

        // String.valueOf turns a null token into the text "null", so a logged-out user stores the
        // four-letter string null rather than clearing the key.
        webView.evaluateJavascript("localStorage.setItem('" + KEY_AUTH_TOKEN + "'," + JSONObject.quote(String.valueOf(authToken)) + ");",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("WEBVIEW " + KEY_AUTH_TOKEN, "");
                        webView.evaluateJavascript("localStorage.getItem('" + KEY_AUTH_TOKEN + "','" + "authValue" + "');", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The stored token itself is not written to the log
                                Log.d("WEBVIEW " + KEY_AUTH_TOKEN, "");
                            }
                        });
                    }
                });
        try {
            // Only the first row is used when several profiles exist; with none, companyInfo is
            // left as it already was in localStorage.
            List<ModelCompanyUserProfile> companyInfos = databaseHelper.getCompanyProfileRepository().getDao().queryForAll();
            if (Checks.hasItems(companyInfos)) {
                ModelCompanyUserProfile info = companyInfos.get(0);
                final String companyInfo = objectMapper.writeValueAsString(info);
                webView.evaluateJavascript("localStorage.setItem('" + KEY_COMPANY_INFO + "'," + JSONObject.quote(String.valueOf(companyInfo)) + ");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        webView.evaluateJavascript("localStorage.getItem('" + KEY_COMPANY_INFO + "','" + "authValue" + "');", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Log.d("WEBVIEW " + KEY_COMPANY_INFO, s);
                            }
                        });
                    }
                });
            }

            // This write sits inside the same try as the company query, so an exception while
            // reading or serializing the profile also skips userInfo.
            String userInfo = preferences.getUserJson();
            webView.evaluateJavascript("localStorage.setItem('" + KEY_USER_INFO + "'," + JSONObject.quote(String.valueOf(userInfo)) + ");",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            webView.evaluateJavascript("localStorage.getItem('" + KEY_USER_INFO + "','" + "authValue" + "');", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Log.d("WEBVIEW " + KEY_USER_INFO, s);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps actions by position onto the three fixed buttons. Actions past the third are ignored,
     * and buttons without an action keep their layout visibility. For example, with two actions
     * button_1 and button_2 become visible and button_3 is left untouched.
     */
    private void setupButtons(Action[] actions){

        for (int index = 0;index <actions.length; index++){
            Action action = actions[index];
            switch (index){
                case 0:
                    button_1.setVisibility(View.VISIBLE);
                    setupButton(button_1, action);
                    break;
                case 1:
                    button_2.setVisibility(View.VISIBLE);
                    setupButton(button_2, action);
                    break;
                case 2:
                    button_3.setVisibility(View.VISIBLE);
                    setupButton(button_3, action);
                    break;
            }
        }
    }

    private void setupWebView(){
        // Inline HTML takes priority over the URL. If both are null nothing is loaded, but the
        // settings and clients below are still applied.
        if (htmlContent != null) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        } else if (htmlUrl != null) {
            webView.loadUrl(htmlUrl);
            // Only the URL branch hides the host's share button here, overriding the shown state
            // that applyConfiguration may have set just before.
            if(Checks.isNotNull(host)){
                host.setLoading(false);
            }

        }
        // DOM storage must be on for the localStorage writes in injectUserData to take effect.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("console msg", cmsg.message());
                return super.onConsoleMessage(cmsg);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDatabaseEnabled(true);
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none exists,
        // the exception is logged and the download is dropped.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException error) {
                    AppUtils.logException(error);
                }
            }
        });
        // A WebView holds one chrome client, so this one replaces the client set above and is the
        // one that drives the progress bar.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("console msg", cmsg.message());
                return super.onConsoleMessage(cmsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                contentLoadingProgressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL stops the WebView from following links itself, so
            // tapped links do not navigate and only the initial load runs.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                contentLoadingProgressBar.setVisibility(View.GONE);
                // Injection runs on both page start and page finish so the loaded page sees the
                // values; pageLoaded flips only at finish.
                reinjectUserData(FragmentHtmlView.this);
                pageLoaded = true;
                contentLoadingProgressBar.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                contentLoadingProgressBar.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.show();
                contentLoadingProgressBar.setProgress(0);
                reinjectUserData(FragmentHtmlView.this);
            }
        });
    }

    /**
     * Colors the button from the action, falling back to the Purple500 resource. Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public void setupButton(Button button, Action action){
        Context context = button.getContext();
        button.setText(action.getLocalisedActionText());
        if (action.getColor() != null) {
            button.setBackgroundColor(Color.parseColor(action.getColor()));
        }
        else {
            button.setBackgroundColor(getResources().getColor(R.color.Purple500));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only PROCEED leads anywhere; any other action type just finishes the hosting
                // activity below.
                if (action.getActionType().equals("PROCEED")) {
                    // A mandatory precursor page must finish loading first. Before that, the toast
                    // shows and the return skips the finish, so the user stays on the page.
                    if (precursorConfiguration.getPrecursorHtmlMandatory()) {
                        if(pageLoaded){
                            SubmitFormActivity.launch(new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER, (Activity) UiUtils.unwrapContext(getContext()), UUID.fromString(modelGroupId), UUID.fromString(modelFormId)).setRequestCode(2004));
                        }
                        else {
                            Toast.makeText(getContext(),"You have to wait to load it completely",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else {
                        // Without a mandatory page, a stored form with section properties opens
                        // the master blocker. Otherwise, including when the form is not found
                        // locally, the submit screen opens in answer-creating mode with request
                        // code 2004.
                        ModelForm existingForm = databaseHelper.getFormDao().findByFormAndGroup(UUID.fromString(modelFormId), UUID.fromString(modelGroupId));
                        List sectionProperties = new ArrayList<>();
                        if (Checks.isNotNull(existingForm)) {
                            ModelSchemaProperty schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(existingForm.getSchema(), ModelSchemaProperty.class);
                            sectionProperties = FormFieldUtils.collectSectionProperties(schemaProperty, existingForm, null);
                        }
                        if (Checks.hasItems(sectionProperties)) {
                            FormFieldUtils.openMasterBlocker(existingForm, null, context);
                        } else {
                            SubmitFormActivity.launch(new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER, (Activity) UiUtils.unwrapContext(getContext()), UUID.fromString(modelGroupId), UUID.fromString(modelFormId)).setRequestCode(2004));
                        }
                    }
                }
                // Runs after every click that is not blocked by the loading check, so the hosting
                // activity closes once a form screen has been started.
                requireActivity().finish();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When hosted by the associated list, the raw context is used as the contract. Any other
        // host is cast to HTMLViewActivity, so an unrelated activity would throw
        // ClassCastException.
        if(UiUtils.unwrapContext(context) instanceof ActivityAssociatedUserAndGroupList){
            host = (HtmlViewContract) context;
        }
        else {
            host = (HTMLViewActivity) UiUtils.unwrapContext(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (Checks.isNotNull(args)) {
            readArguments(args);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_html_view, container, false);
        ButterKnife.bind(this, rootView);
        // A fetched answer summary with no inline HTML needs the server-rendered HTML first.
        // Configuration is deferred to the callback, which stores the response as htmlContent so
        // that setupWebView loads it.
        if(Checks.isNotNull(formAnswerSummary)&&Checks.isNull(htmlContent)){
            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            try {
                ApiClient.enqueueWithExecutor(formApi.getAnswerHtml(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId()), R.string.loading_content, new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        htmlContent = (String) result.getResponse();
                        reapplyConfiguration(FragmentHtmlView.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            applyConfiguration();
        }
        return rootView;
    }

    /**
     * Forwarders to the private methods, called from the network and WebView callbacks with this
     * fragment.
     */
    static void reapplyConfiguration(FragmentHtmlView fragment) {
        fragment.applyConfiguration();
    }

    static void reinjectUserData(FragmentHtmlView fragment) {
        fragment.injectUserData();
    }

}
