package com.callevik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import androidx.datastore.preferences.core.PreferencesKt;

import com.callevik.android.types.Preferences;
import com.karumi.dexter.DexterActivity;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** Starts the replacement server once per test JVM and points the app at it, as the start command does. */
public final class AppHarness {
    private static StubServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    static {
        // On a device Retrofit answers on the main thread: it picks its Android platform by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppHarness() {
    }

    /** The server's address: the one given by the start command (-Dcallevik.server), else a server of its own. */
    public static synchronized String serverUrl() {
        String given = System.getProperty("callevik.server");
        if (given != null) return given;
        if (server == null) {
            if (!(System.out instanceof ConsoleCopy)) System.setOut(new ConsoleCopy(System.out));
            try {
                Path dir = Files.createTempDirectory("callevik-server");
                server = StubServer.start(0, dir.resolve("data.json"), Paths.get("stubs/server/seed.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server.baseUrl();
    }

    /** Stops this JVM's own server: the next test gets a fresh one from the seed (call it after changing seed users). */
    public static synchronized void resetServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** The last one-time code the server sent to this phone or email, as it prints it to its console. */
    public static String oneTimeCode(String to) {
        String out;
        synchronized (console) {
            out = console.toString();
        }
        Matcher m = Pattern.compile("one-time code for " + Pattern.quote(to) + ": (\\S+)").matcher(out);
        String code = null;
        while (m.find()) code = m.group(1);
        if (code == null) throw new AssertionError("the server sent no one-time code to " + to);
        return code;
    }

    /** System.out that also keeps what is printed (the server prints the one-time codes it sends). */
    private static final class ConsoleCopy extends PrintStream {
        ConsoleCopy(PrintStream original) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    original.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    original.write(b, off, len);
                    synchronized (console) {
                        console.write(b, off, len);
                    }
                }
            }, true);
        }
    }

    /** The debug base URL preference: the setting the app reads its server from before a company is chosen. */
    public static Preferences pointAppAtServer(Application app) {
        // The host installs the manifest's content providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.callevik.android.chuck.provider");
        // androidx.startup's provider starts WorkManager once per process (it keeps its instance across tests).
        if (!WorkManager.isInitialized())
            Robolectric.setupContentProvider(InitializationProvider.class, "com.callevik.android.androidx-startup");
        // Dexter keeps its one instance (and any request left open) in a static: a fresh process has none.
        try {
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.karumi.dexter.Dexter.initialize(app);
        // So does the database helper, whose file would be gone on a fresh install: empty every table.
        android.database.sqlite.SQLiteDatabase db = com.callevik.android.database.SPOrmliteHelper.getInstance().getWritableDatabase();
        try (android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (tables.moveToNext()) db.execSQL("DELETE FROM \"" + tables.getString(0) + "\"");
        }
        Preferences preferences = new Preferences(app);
        // The preferences' DataStore outlives each test's Application: start every test from a fresh install.
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> PreferencesKt.edit(preferences.getDataStore(),
                    (stored, edited) -> {
                        stored.clear();
                        return Unit.INSTANCE;
                    }, done));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        preferences.setDebugBaseUrl(true);
        preferences.setDebugSelectedBaseUrl(serverUrl());
        // The client is made once per process: it takes the changed server setting as the app's own base URL switch does.
        ApiClient.getInstance().rebuildRetrofit();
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

    /**
     * The next activity the app started, passing over forced logouts: a request left running by an earlier test in
     * this JVM, refused once this test cleared the session, starts one on this test's app.
     */
    private static Intent startedPastLogouts(Application app) {
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; )
            if (!started.getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false)) return started;
        return null;
    }

    /** Runs the main looper until the app starts its next activity (background work may take a while), then builds it. */
    public static ActivityController<? extends Activity> next(Application app) throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = startedPastLogouts(app);
        }
        if (next == null) throw new AssertionError("the app started no activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup();
    }

    /**
     * Signs in through the app's own screens: the launcher (not a first launch), the company {@code demo}, the
     * login screen's email option, email and password, then the success and initializing screens. Returns the
     * home screen (ActivityAssociatedUserAndGroupList) the app opens.
     */
    public static ActivityController<? extends Activity> signIn(Application app, String email, String password)
            throws Exception {
        pointAppAtServer(app).setFirstTimeLaunch(false);
        launch(app);
        Activity company = next(app).get();
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("demo");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        Activity login = next(app).get();
        login.findViewById(R.id.button_sign_in_with_email).performClick();
        Activity details = next(app).get();
        ((EditText) details.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) details.findViewById(R.id.edit_text_password)).setText(password);
        details.findViewById(R.id.send_button_progress_bar).performClick();
        // The success screen moves on after a delay: let the main looper's clock run while the server answers.
        Intent home = null;
        for (long end = System.currentTimeMillis() + 40000; home == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("sign-in did not reach home:\n" + screen(details));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            home = startedPastLogouts(app);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
        return Robolectric.buildActivity(c, home).setup();
    }

    /** Runs the main looper until the condition holds (background work may take a while). */
    public static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        waitFor(condition, what, 20000);
    }

    /** waitFor with a time limit of its own (a conversation's first page can wait behind the app's other requests). */
    public static void waitFor(java.util.function.BooleanSupplier condition, String what, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets background work run for about the given time, idling the main looper (its clock stays) as it goes. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ShadowLooper.idleMainLooper()) Thread.sleep(20);
    }

    /** Runs the main looper and its clock (the app posts delayed work) for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Like waitFor, but moves the looper clock too. */
    public static void until(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); settle(100))
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The next screen the app starts within the time, past the permission screens (DexterActivity) it starts on the
     * way, each built as for a user who allows what it asks; null if none comes.
     */
    public static Intent nextPastPermissions(Application app, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null || !DexterActivity.class.getName().equals(next.getComponent().getClassName())) return next;
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
            if (System.currentTimeMillis() >= end) return null;
        }
    }

    /**
     * Answers every permission request still open on the permission library's own screen (also one an earlier test
     * left open: the library is one per process): grants what the app holds when {@code grantHeld}, denies the rest.
     * Returns the permissions asked.
     */
    public static java.util.List<String> answerPermissions(Application app, boolean grantHeld) {
        java.util.List<String> asked = new java.util.ArrayList<>();
        ShadowLooper.idleMainLooper();
        for (int n = 0; n < 5 && com.karumi.dexter.Dexter.isRequestOngoing(); n++) {
            Activity asking = Robolectric.buildActivity(DexterActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = Shadows.shadowOf(asking).getLastRequestedPermission();
            if (request == null) continue;
            asked.addAll(java.util.Arrays.asList(request.requestedPermissions));
            int[] results = new int[request.requestedPermissions.length];
            for (int k = 0; k < results.length; k++)
                results[k] = grantHeld ? app.checkSelfPermission(request.requestedPermissions[k]) : PackageManager.PERMISSION_DENIED;
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
        return asked;
    }

    /**
     * Touches the view as a finger does: down and up on the window at the centre of the part of it that shows, so
     * that a view lying under another does not get it. Fails unless the view shows with a size, inside the window.
     */
    public static void touch(Activity activity, View view) {
        View window = activity.getWindow().getDecorView();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        Rect shown = new Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(shown))
            throw new AssertionError(name + " does not show (" + view.getWidth() + "x" + view.getHeight() + ")");
        if (!new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown))
            throw new AssertionError(name + " at " + shown.toShortString() + " is not inside the window");
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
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
