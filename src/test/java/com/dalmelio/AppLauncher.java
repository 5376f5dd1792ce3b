package com.dalmelio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: boots Robolectric with the app's manifest and resources, starts the server
 * stand-in, runs the launcher activity the package manager resolves, then the steps read from
 * -Dsteps=FILE (or standard input with -Dsteps=-), one per line (see Driver.step). It prints
 * each screen and writes target/screenshots/launch-*.png of the last one.
 *   mvn -q -Prun process-test-classes [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlayStore.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launch OK" : "launch FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("logcat")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // the users the tests seed too (README names each)
        StandIn.start("payments.json", "seed-mail-app.json", "seed-free.json", "seed-recurring-gate.json");
        // the Play store stand-in sells the plans of the server stand-in's in-app items (seed.json)
        PlayStore.sells("plus_monthly", "$9.99");
        PlayStore.sells("biz_monthly", "$29.99");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Driver driver = Driver.launch(null);
        System.out.print(driver.describe());
        String steps = System.getProperty("steps", "");
        if (!steps.isEmpty()) {
            try (BufferedReader in = new BufferedReader(steps.equals("-")
                    ? new InputStreamReader(System.in) : new FileReader(steps))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank() && !line.startsWith("#")) {
                        System.out.println("> " + line);
                        driver.step(line);
                        System.out.print(driver.describe());
                    }
                }
            }
        }
        File png = ScreenShots.write(driver.root(), "launch-" + driver.top().getClass().getSimpleName() + ".png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
