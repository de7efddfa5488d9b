package com.jd.sortationsystem;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the server replacement with its sample data, then the launcher
 * activity, as far as the app goes by itself. Prints each screen shown and its visible texts and
 * saves a screenshot of it to target/start/. Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRunner run = new AppRunner(System.getProperty("data"));
        System.out.println("server replacement at " + run.server.baseUrl());
        run.launch();
        Activity shown = null;
        for (int i = 0; i < 10 && shown != run.current; i++) {
            shown = run.current;
            run.settle(1500);
            System.out.println("activity: " + run.current.getClass().getName());
            System.out.println("texts: " + run.visibleTexts());
            System.out.println("screenshot: " + run.screenshot(new File("target/start"), run.current.getClass().getSimpleName()));
        }
        run.stop();
    }
}
