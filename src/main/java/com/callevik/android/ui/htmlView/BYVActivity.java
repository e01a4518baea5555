/*
 * Landing screen that sends a logged-in user straight on and otherwise shows a logo, a background
 * and four buttons. A stored, non-empty login token decides the route: with one, onCreate hands
 * off to the associated list and finishes; without one, it inflates the layout and wires the
 * buttons. Three buttons open HTMLViewActivity with a fixed page URL and a per-button title. The
 * login button opens the login screen and closes this one. onResume repeats the token check, so
 * the screen closes once a login has happened elsewhere.
 */
package com.callevik.android.ui.htmlView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util3.MediaImageLoader;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

public class BYVActivity extends BaseActivity {
    Button loginButton;
    ImageView backgroundImageView;
    ImageView bijuYuvaImageView;
    Button videoButton;
    Button brochureButton;
    Button imagesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null token and an empty token both count as logged out; only a non-empty token skips
        // the layout, so none of the view fields are set in that branch.
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() != null&&!ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty()) {
            new ActivityNavigator().returnToAssociatedList(BYVActivity.this);
            this.finish();
        } else {
            setContentView(R.layout.activity_biju_yuva_home);
            loginButton = findViewById(R.id.loginButtonBijuActivity);
            backgroundImageView = findViewById(R.id.backGroundImageView);
            bijuYuvaImageView = findViewById(R.id.bijuYuvaImageView);
            // Image loading failures are only printed, so the views stay without their images and
            // the screen still opens.
            try {
                MediaImageLoader.loadResourceImage(bijuYuvaImageView, R.drawable.biju_logo_transparent);
                MediaImageLoader.loadResourceImage(backgroundImageView, R.drawable.biju_yuva_landing_page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityNavigator().openLoginScreenReverse(BYVActivity.this);
                    // Finishing here removes this screen from the back stack, so backing out of
                    // login does not return to it.
                    finish();
                }
            });
            videoButton = findViewById(R.id.videoButtonBijuActivity);
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    // HTMLViewActivity forwards its extras to FragmentHtmlView, which loads this
                    // value as the page URL; the title becomes the toolbar title.
                    intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    intent.putExtra("title", "Videos");
                    startActivity(intent);
                }
            });
            imagesButton = findViewById(R.id.imagesButtonBijuActivity);
            imagesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    intent.putExtra("title", "Images");
                    startActivity(intent);
                }
            });
            brochureButton = findViewById(R.id.brochureButtonBijuActivity);
            brochureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    intent.putExtra("title", "Brochure");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return here after logging in from another screen: this screen closes instead of
        // showing the landing layout again.
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() != null&&!ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty()) {
            this.finish();
        }
    }

    @Override
    public String getScreenName() {
        return "BYVActivity";
    }
}
