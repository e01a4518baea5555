package com.callevik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevik.android.types.Preferences;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.server.StubServer;

/** Starts the replacement server once per test JVM and points the app at it, as the start command does. */
public final class AppHarness {
    private static StubServer server;

    private AppHarness() {
    }

    /** The server's address: the one given by the start command (-Dcallevik.server), else a server of its own. */
    public static synchronized String serverUrl() {
        String given = System.getProperty("callevik.server");
        if (given != null) return given;
        if (server == null) {
            try {
                Path dir = Files.createTempDirectory("callevik-server");
                server = StubServer.start(0, dir.resolve("data.json"), Paths.get("stubs/server/seed.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server.baseUrl();
    }

    /** The debug base URL preference: the setting the app reads its server from before a company is chosen. */
    public static Preferences pointAppAtServer(Application app) {
        // The host installs the manifest's content providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.callevik.android.chuck.provider");
        Preferences preferences = new Preferences(app);
        preferences.setDebugBaseUrl(true);
        preferences.setDebugSelectedBaseUrl(serverUrl());
        return preferences;
    }

    /** Builds the manifest's MAIN/LAUNCHER activity the way the host starts it. */
    public static ActivityController<? extends Activity> launch(Application app) throws ClassNotFoundException {
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, launch).setup();
        ShadowLooper.idleMainLooper();
        return ctl;
    }

    /** Runs the main looper until the app starts its next activity (background work may take a while), then builds it. */
    public static ActivityController<? extends Activity> next(Application app) throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the app started no activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup();
    }

    /** Runs the main looper until the condition holds (background work may take a while). */
    public static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lays the window out on a phone-sized screen and lists its shown views with their texts. */
    public static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.findViewById(android.R.id.content), "  ", out);
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }
}
