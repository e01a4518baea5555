/*
 * Shows the company's SSO login page in a WebView and turns the cookies that page sets into app
 * navigation. setupWebView enables JavaScript, disables caching and loads the first configured SSO
 * login URL. It also installs two clients: one toggles a loader animation by page progress, and
 * the other reads cookies after each page finishes. When an auth cookie appears, the token goes to
 * ADFSWebviewPresenter.loginWithToken, or, for a partially registered user, SignUpDetailsFragment
 * opens with name and email. onPasswordAdded then swaps in LoginSuccessfulFragment carrying the
 * result.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logging.Logger;
import app.util.Checks;

public class ADFSWebviewFragment extends ADFSWebviewFragmentInjectBase
{
    @BindView(R.id.adfsWebView)
    WebView webview;

    @BindView(R.id.loader_anim)
    LottieAnimationView loaderAnim;

    /**
     * Filled by ADFSWebviewPresenterInjector; it must be set before a page sets the auth cookie,
     * because onPageFinished calls it directly.
     */
    ADFSWebviewPresenter<Object> presenter;

    /**
     * Latched true by the first auth cookie seen and never reset.
     */
    private boolean authCookieFound = false;
    /**
     * Makes the cookie handoff happen once, even though onPageFinished fires for every later page
     * and redirect.
     */
    private boolean navigated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}

    @Override
    public void onPasswordAdded(AddPasswordResult addPasswordResult)
    {
        preferences.setLoginValue("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
        fragment.setArguments(bundle);
        // getFragmentManager is null once the fragment is detached, and the result is then
        // dropped; commitAllowingStateLoss still commits after the host has saved its state.
        if (Checks.isNotNull(getFragmentManager()))
        {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.fragment_adfs_webview, viewGroup, false);
        ButterKnife.bind(this, view);

        setupWebView();
        return view;
    }

    private void loadLoginUrl()
    {
        // Each link of the config chain is null-checked, so a missing config leaves the page
        // unloaded rather than crashing; only the first SSO config's URL is used.
        if (Checks.isNotNull(preferences.getModelCompanyConfig()) &&
                Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig()) &&
                Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs()) &&
                Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0)) &&
                Checks.isNotNull(preferences.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl()))
        {
            webview.loadUrl(preferences.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl());
        }
    }

    private void setupWebView()
    {
        webview.getSettings().setJavaScriptEnabled(true);
        // No-cache mode plus clearCache makes every visit fetch the login pages fresh instead of
        // replaying stored responses.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.clearCache(true);
        loadLoginUrl();
        setupWebClients();
    }

    private void setupWebClients()
    {
        webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 the page is done, so the animation hides and the WebView shows; any lower
                // value, such as the start of a redirect, swaps them back.
                if (newProgress == 100)
                {
                    loaderAnim.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                } else
                {
                    loaderAnim.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Logger.log("XNXNXNX = URL", url);
                // Flushes cookies to the store before reading them, so cookies the page just set
                // are visible to getCookie.
                CookieSyncManager.getInstance().sync();
                String cookieString = CookieManager.getInstance().getCookie(url);
                if (cookieString == null) {return;}
                String[] cookieStringArray = cookieString.split(";");
                boolean isPartiallyRegistered = false;
                String token = null;
                String name = "";
                String email = "";
                for (String scl : cookieStringArray)
                {
                    // A limit of 2 splits only at the first '=', so a value that contains '='
                    // stays whole: "auth=ab==" yields ["auth", "ab=="].
                    String[] cookies = scl.split("=", 2);
                    // A cookie piece without '=' ends the scan for this page, so no handoff
                    // happens from it.
                    if (cookies.length != 2) {return;}

                    // Names match case-insensitively after trimming the space that follows each
                    // ';'; partially_registered counts only when its value is exactly "true".
                    if (cookies[0].trim().equalsIgnoreCase("partially_registered")) {isPartiallyRegistered = cookies[1].trim().equals("true");}
                    else if (cookies[0].trim().equalsIgnoreCase("auth"))
                    {
                        token = cookies[1].trim();
                        authCookieFound = true;
                    } else if (cookies[0].trim().equalsIgnoreCase("name"))
                    {
                        try
                        {
                            // Name and email are URL-decoded, so "x+y" or "x%20y" becomes "x y".
                            name = URLDecoder.decode(cookies[1].trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    } else if (cookies[0].trim().equalsIgnoreCase("email"))
                    {
                        try
                        {
                            email = URLDecoder.decode(cookies[1].trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Continue only once, after the SSO login has set the auth cookie
                if (authCookieFound && !navigated && Checks.isNotNull(token))
                {
                    // Set before branching, so later page loads cannot start a second login or
                    // open sign-up again.
                    navigated = true;
                    // A fully registered user is logged in with the token; otherwise sign-up
                    // details open, with name and email added only when present.
                    if (!isPartiallyRegistered) {presenter.loginWithToken(token);}
                    else
                    {
                        Fragment fragment = new SignUpDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPartiallyRegistered", true);

                        if (Checks.isNonEmptyString(name)) {bundle.putString("name", name);}
                        if (Checks.isNonEmptyString(email)) {bundle.putString("email", email);}

                        fragment.setArguments(bundle);

                        if (Checks.isNotNull(getFragmentManager()))
                        {
                            getFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_from_right,
                                            R.anim.slideout_from_left,
                                            R.anim.slide_from_left,
                                            R.anim.slideout_from_right)
                                    .replace(R.id.fragment_container, fragment)
                                    .addToBackStack("signUpFromADFS")
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Indefinite, so the message stays until Retry is tapped; Retry reloads the
                // configured login URL, not the failed one.
                Snackbar.make(view, "Connection Error", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {loadLoginUrl();}
                        })
                        .show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading every link in this WebView and returning true keeps the login flow's
                // redirects inside the app instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void showAttemptsLeft(int attemptsLeft) { }
}
