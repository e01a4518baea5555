package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language chooser from the login screen lists the company's languages and applies the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {
    @Test
    public void pickingALanguageStoresItAndReturnsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginSteps.loginScreen(app);
        login.findViewById(R.id.choose_language_textView).performClick();
        Activity chooser = AppHarness.next(app).get();
        assertEquals(ChooseLanguageActivity.class, chooser.getClass());
        AppHarness.screen(chooser);
        RecyclerView list = chooser.findViewById(R.id.language_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View english = list.getChildAt(0);
        assertEquals("English", LoginSteps.text(chooser, R.id.language_name_text_view));
        english.findViewById(R.id.parent_layout).performClick();
        chooser.findViewById(R.id.continue_button).performClick();
        assertTrue(chooser.isFinishing());
        Preferences preferences = new Preferences(app);
        assertTrue(preferences.isAppLanguageSet());
        assertEquals("en", preferences.getAppSelectedLanguage());
    }
}
