package com.callevik.android.forms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.htmlView.HTMLViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** A sent answer opened as HTML ("view as PDF" on its card) shows the server's rendering of it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerHtmlTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void sentAnswerIsShownAsTheServersHtml() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        UUID answerId = FormScreen.sendExpenseClaim(app, home.get(), "Lunch with the client");

        // the card's "view as PDF" option starts the screen with the title and the chat id
        Intent intent = new Intent(app, HTMLViewActivity.class).putExtra("title", "Expense Claim").putExtra("chatId", answerId.toString());
        HTMLViewActivity screen = FormScreen.keep(Robolectric.buildActivity(HTMLViewActivity.class, intent).setup());
        WebView web = screen.findViewById(R.id.htmlViewActivityWebView);
        AppHarness.until(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null, "the answer's HTML");
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Lunch with the client") && html.contains("Food"));
    }
}
