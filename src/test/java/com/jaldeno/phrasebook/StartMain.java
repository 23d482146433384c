/*
 * Launches Main as the launcher would, prints how many categories it shows and in which language
 * direction, and lists them by name. The decor view is rendered with native graphics and saved as
 * a PNG. The run makes no assertions.
 */
package com.jaldeno.phrasebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Main launched under Robolectric as the launcher would, its categories
 * printed and its screen saved to target/main.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        Main main = AppStart.launchMain().get();
        // The count comes from PBJNIInterface and the direction from the current AppSettings, so
        // the output shows the state right after launch.
        System.out.println("Main shows " + PBJNIInterface.getNCategories() + " categories ("
                + AppSettings.instance.langA + " -> " + AppSettings.instance.langB + "):");
        for (String name : AppStart.categoryNames(main))
            System.out.println("  " + name);
        // NATIVE graphics mode is what allows the decor view to be drawn into a real image.
        AppStart.savePng(main.getWindow().getDecorView(), "target/main.png");
        System.out.println("Screen saved to target/main.png");
    }
}
