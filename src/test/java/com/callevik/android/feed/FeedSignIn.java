package com.callevik.android.feed;

import android.app.Activity;
import android.app.Application;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferencesKt;

import com.callevik.android.AppHarness;
import com.callevik.android.types.Preferences;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * AppHarness.signIn, after emptying the preferences store: the store lives as long as the test JVM, so a second test
 * class would otherwise start signed in as the previous one left it.
 */
final class FeedSignIn {
    private FeedSignIn() {
    }

    static Activity signIn(Application app, String email, String password) throws Exception {
        DataStore<androidx.datastore.preferences.core.Preferences> store = new Preferences(app).getDataStore();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> PreferencesKt.edit(store, (prefs, c) -> {
            prefs.clear();
            return Unit.INSTANCE;
        }, cont));
        return AppHarness.signIn(app, email, password).get();
    }
}
