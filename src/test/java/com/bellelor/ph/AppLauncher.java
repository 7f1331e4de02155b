package com.bellelor.ph;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The README's start command: starts the app that the manifest names under Robolectric, with
 * stubs/backend running, lets the main looper run, prints the texts on screen and saves screenshots
 * under target/. Run with: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.start();
        AppRunner runner = new AppRunner();
        runner.launch();
        runner.settle(3000);
        show(runner, "launch-1.png");
        Dialog consent = runner.dialog();
        if (consent != null) {
            System.out.println("[launcher] first run: consent dialog shown; confirming");
            consent.findViewById(consent.getContext().getResources()
                    .getIdentifier("btn_confirm", "id", runner.app().getPackageName())).performClick();
            runner.settle(8000);
            show(runner, "launch-2.png");
            System.out.println("[launcher] second start (consent stored)");
            runner.launch();
            runner.settle(8000);
            show(runner, "launch-3.png");
        }
    }

    private static void show(AppRunner runner, String png) throws Exception {
        Activity top = runner.current();
        System.out.println("[launcher] on screen: " + (runner.dialog() != null ? "dialog over " : "")
                + (top == null ? "nothing" : top.getClass().getName()));
        for (String text : runner.texts()) {
            System.out.println("    " + text);
        }
        System.out.println("[launcher] screenshot: " + runner.screenshot(png).getAbsolutePath());
    }
}
