package com.bellelor.ph;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The README's start command: starts the app that the manifest names under Robolectric, with
 * stubs/backend running, lets the main looper run, prints the texts on screen and saves screenshots
 * under target/. On a first run the consent dialog shows: the launcher prints it, confirms, answers the
 * home's permission prompts with "allow" and prints the home; then it starts the app again (consent
 * stored), which goes straight to the home.
 * Run with: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.start();
        // With LAUNCHER_LOG set, Robolectric's log output goes to stdout.
        if (System.getenv("LAUNCHER_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        AppRunner runner = new AppRunner();
        // The fix is set before launch, so the app finds a location as it starts.
        runner.locate(31.2304, 121.4737);
        runner.launch();
        runner.settle(2000);
        Dialog consent = runner.dialog();
        // No dialog after the first settle means consent is already stored, and the app is on its
        // way to the home.
        if (consent != null) {
            show(runner, "first run: consent dialog", "launch-1.png");
            System.out.println("[launcher] confirming the consent");
            // The button id is looked up by name in the app's package at run time.
            consent.findViewById(consent.getContext().getResources()
                    .getIdentifier("btn_confirm", "id", runner.app().getPackageName())).performClick();
            home(runner);
            show(runner, "after confirm", "launch-2.png");
            System.out.println("[launcher] second start (consent stored)");
            // The runner keeps its list of started activities, so current() then gives the newest
            // launch.
            runner.launch();
        }
        home(runner);
        show(runner, consent != null ? "second start" : "start", "launch-3.png");
        System.out.println("[launcher] requests served by stubs/backend: " + Backend.get().log.size());
    }

    /**
     * Lets the app run until it has settled, answering the permission prompts it shows with "allow"
     * and skipping the novice guide the home shows over itself on a first run, as a user would.
     */
    private static void home(AppRunner runner) {
        // Ten one-second rounds. Each answers at most one prompt or skips once; rounds after the
        // last prompt only settle.
        for (int i = 0; i < 10; i++) {
            runner.settle(1000);
            if (runner.answerPermissions(true)) {
                System.out.println("[launcher] permission prompt answered: allow");
            } else if (runner.click("跳过")) {
                System.out.println("[launcher] novice guide skipped (跳过)");
            }
        }
    }

    private static void show(AppRunner runner, String when, String png) throws Exception {
        Activity top = runner.current();
        System.out.println("[launcher] " + when + ", on screen: " + (runner.dialog() != null ? "dialog over " : "")
                + (top == null ? "nothing" : top.getClass().getName()));
        for (String text : runner.texts()) {
            System.out.println("    " + text.replace("\n", "\n    "));
        }
        System.out.println("[launcher] screenshot: " + runner.screenshot(png).getAbsolutePath());
    }
}
