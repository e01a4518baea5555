/*
 * Builds the language list, shows it in a two-column grid and applies the user's choice. onCreate
 * reads the arguments and unwraps the activity context. onCreateView turns each supported language
 * name, or a fixed list of eight names when none are given, into a LanguageItem for the current
 * locale. It then hands the list to ChooseLanguageAdapter with this fragment as the listener. Each
 * selection rewires the continue button; a tap sets the language, opens the login screen unless
 * finishActivity is set, and finishes the host.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleUtils;
import app.util.Checks;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jobs.JobUpdateGroupsLastMessage;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import com.callevik.android.utils.locale.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseLanguageFragment extends InjectableChooseLanguageFragment
        implements ChooseLanguageAdapter.OnLanguageSelectedListener {

    @BindView(R.id.language_recycler_view) RecyclerView languageRecyclerView;
    @BindView(R.id.choose_language_text) TextView chooseLanguageTextView;
    @BindView(R.id.continue_button) Button continueButton;

    /**
     * Owned here and shared by reference with the adapter. It is cleared and refilled on each
     * onCreateView.
     */
    private final List<LanguageItem> languages = new ArrayList<>();
    private ChooseLanguageAdapter adapter;
    private boolean finishActivity;
    private ArrayList<String> supportedLanguages;
    /**
     * Set in onCreate only when arguments exist, otherwise it stays null. Both onCreateView and
     * the continue button use it.
     */
    Context activityContext;

    private void setupRecyclerView() {
        // A new adapter is built on each onCreateView so it is attached to the freshly bound
        // RecyclerView. The span count of 2 matches the half-width cells the adapter sizes.
        adapter = new ChooseLanguageAdapter(UiUtils.unwrapContext(getContext()), languages, this);
        languageRecyclerView.setLayoutManager(new GridLayoutManager(
                UiUtils.unwrapContext(getContext()), 2));
        languageRecyclerView.setAdapter(adapter);
    }

    /**
     * Queued in the background on the application's primary job queue, so the click does not wait
     * for the job.
     */
    private void scheduleGroupsLastMessageUpdate() {
        ApplicationFile.getInstance().getPrimaryJobQueue().addJobInBackground(new JobUpdateGroupsLastMessage());
    }

    @Override
    public void onLanguageSelected(LanguageItem item) {
        chooseLanguageTextView.setText(getContext().getResources().getString(R.string.choose_language));
        continueButton.setText(getContext().getResources().getString(R.string.continue_small));

        // Each selection replaces the previous click listener, so the button always acts on the
        // latest item.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Schedules the update only when a language was already stored and differs from
                // the chosen code, so the very first choice never triggers it.
                if (ApplicationFile.getInstance().getPreferences().getAppSelectedLanguage() != null &&
                        !item.getCode().equals(preferences.getAppSelectedLanguage())) {
                    scheduleGroupsLastMessageUpdate();
                }
                // Runs before navigation and finish, so the language is set by the time the login
                // screen opens.
                LocaleUtils.setLanguage(activityContext, item);
                if (!finishActivity) {
                    final ActivityNavigator navigator = new ActivityNavigator();
                    navigator.openLoginScreenReverse(activityContext);
                }

                // Finishes the host in both cases, provided the unwrapped context is a
                // BaseActivity.
                if (activityContext instanceof BaseActivity) ((BaseActivity) activityContext).finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, finishActivity stays false, supportedLanguages stays null and
        // activityContext is never set.
        if (getArguments() != null) {
            finishActivity = getArguments().getBoolean("finishActivity", false);
            supportedLanguages = getArguments().getStringArrayList("supportedLanguages");
            activityContext = UiUtils.unwrapContext(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_language, container, false);
        ButterKnife.bind(this, view);

        // The current locale's language code is passed to every createLanguageItem call below.
        String localeCode = LocaleManager.INSTANCE.getLocale(activityContext).getLanguage();
        // Clearing first keeps the list from doubling when the view is created again for the same
        // fragment.
        languages.clear();
        if (Checks.hasItems(supportedLanguages)) {
            for (int i = 0; i < supportedLanguages.size(); i++) {
                LanguageItem languageItem = LocaleUtils.createLanguageItem(supportedLanguages.get(i), localeCode);
                languages.add(languageItem);
            }
        }
        else {
            // Default list when no supported languages were passed in
            LanguageItem languageEnglish = LocaleUtils.createLanguageItem("English", localeCode);
            LanguageItem languageHindi = LocaleUtils.createLanguageItem("Hindi", localeCode);
            LanguageItem languageSpanish = LocaleUtils.createLanguageItem("Spanish", localeCode);
            LanguageItem languageSomali = LocaleUtils.createLanguageItem("Somali", localeCode);
            LanguageItem languageSwahili = LocaleUtils.createLanguageItem("Swahili", localeCode);
            LanguageItem languageAmharic = LocaleUtils.createLanguageItem("Amharic", localeCode);
            LanguageItem languageFrench = LocaleUtils.createLanguageItem("French", localeCode);
            LanguageItem languageTigrinya = LocaleUtils.createLanguageItem("Tigrinya", localeCode);

            languages.add(languageEnglish);
            languages.add(languageHindi);
            languages.add(languageSpanish);
            languages.add(languageSomali);
            languages.add(languageSwahili);
            languages.add(languageAmharic);
            languages.add(languageFrench);
            languages.add(languageTigrinya);
        }

        // Must follow filling the list and binding the views, because the adapter reads languages
        // and needs languageRecyclerView.
        setupRecyclerView();

        return view;
    }
}
