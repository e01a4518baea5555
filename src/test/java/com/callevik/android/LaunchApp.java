package com.callevik.android;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StubServer;

/**
 * The start command: `mvn -B -q test-compile exec:exec@launch` runs main below, which starts the replacement server
 * on this machine's loopback, then the app under Robolectric from its manifest (the Application, then the launcher
 * activity) pointed at the server by setting, and prints what the screen shows. Not matched by surefire's includes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        System.out.println("[launch] application " + app.getClass().getName() + ", server " + AppHarness.serverUrl());
        try (ActivityController<? extends Activity> ctl = AppHarness.launch(app);
             ActivityController<? extends Activity> onboarding = AppHarness.next(app)) {
            System.out.print(AppHarness.screen(ctl.get()));
            System.out.print(AppHarness.screen(onboarding.get()));
            // Through the carousel with its Next button, as a user does; its last page opens the company screen.
            android.view.View next = onboarding.get().findViewById(R.id.next_button);
            while (org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() == null) {
                next.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            try (ActivityController<? extends Activity> company = AppHarness.next(app)) {
                System.out.print(AppHarness.screen(company.get()));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0, Files.createTempDirectory("callevik-server").resolve("data.json"),
                Paths.get("stubs/server/seed.json"));
        System.setProperty("callevik.server", server.baseUrl());
        System.out.println("[launch] replacement server at " + server.baseUrl());
        Result r = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
