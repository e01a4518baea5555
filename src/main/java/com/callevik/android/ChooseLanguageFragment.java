/*
 * Lets the user pick the app language from three fixed entries. Each entry is marked selected when
 * its language matches the current locale's language, and all are shown two per row through
 * ChooseLanguageAdapter. When the adapter reports a selection, the heading and button text are set
 * and the continue button is armed. A tap applies the chosen locale and stores the language and a
 * "chosen" flag in preferences. It then finishes the host activity when opened from settings, or
 * else opens the associated list if logged in and the login screen if not.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.utils.locale.LocaleManager;
import com.zeugmasolutions.localehelper.Locales;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseLanguageFragment extends BaseFragment implements ChooseLanguageAdapter.LanguageSelectionListener {

    @BindView(R.id.language_recycler_view) RecyclerView languageRecyclerView;
    @BindView(R.id.choose_language_text) TextView chooseLanguageTextView;
    @BindView(R.id.continue_button) Button continueButton;

    private boolean fromAppSettings;
    private List<LanguageItem> languages = new ArrayList<>();
    private ChooseLanguageAdapter adapter;

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void k5(Bundle savedInstanceState) {
        // With no arguments the flag keeps its default false, so the non-settings path is taken
        // after a choice.
        super.k5(savedInstanceState);
        if (getArguments() != null) {
            fromAppSettings = getArguments().getBoolean("fromAppSettings", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_language, container, false);
        ButterKnife.bind(this, view);

        // Only the language code is compared, so a locale that differs only in country still marks
        // the entry as selected.
        LanguageItem lang1 = new LanguageItem("English", "", Locales.a.a().getLanguage(), Locales.a.a().getCountry(),
                LocaleManager.INSTANCE.getLocale(getContext()).getLanguage().equals(Locales.a.a().getLanguage()));
        LanguageItem lang2 = new LanguageItem("\u0939\u093F\u0928\u094D\u0926\u0940", "Hindi", Locales.a.b().getLanguage(), Locales.a.b().getCountry(),
                LocaleManager.INSTANCE.getLocale(getContext()).getLanguage().equals(Locales.a.b().getLanguage()));
        LanguageItem lang3 = new LanguageItem("Español", "Spanish", Locales.a.d().getLanguage(), Locales.a.d().getCountry(),
                LocaleManager.INSTANCE.getLocale(getContext()).getLanguage().equals(Locales.a.d().getLanguage()));
        languages.add(lang1);
        languages.add(lang2);
        languages.add(lang3);

        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        adapter = new ChooseLanguageAdapter(getContext(), languages, this);
        // Two columns, to match the half-screen-width cards the adapter sets.
        languageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        languageRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLanguageSelected(LanguageItem language) {
        chooseLanguageTextView.setText(getContext().getResources().getString(R.string.choose_language));
        continueButton.setText(getContext().getResources().getString(R.string.continue_small));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Locale is built from the chosen item's language and country codes.
                LocaleManager.INSTANCE.setLocale(getContext(), new Locale(language.getLanguage(), language.getCountry()));
                preferences.setLanguage(language.getLanguage());
                preferences.setLanguageChosen(true);

                if (fromAppSettings) {
                    // The activity is finished only when the context is a BaseActivity; otherwise
                    // the tap saves the choice and stays on screen.
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity)getContext()).finish();
                    }
                } else {
                    if (preferences.isLoggedIn()) {
                        new ActivityNavigator().openAssociatedListCleared(getContext());
                    } else {
                        new ActivityNavigator().openLoginScreen(getContext());
                    }
                }
            }
        });
    }

}
