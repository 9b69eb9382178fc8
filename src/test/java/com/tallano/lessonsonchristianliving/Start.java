/*
 * Launches the app once under Robolectric with storage granted and prints what the home screen
 * shows, one line per row.
 */
package com.tallano.lessonsonchristianliving;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: `mvn -B -q test -Dtest=Start`. It launches
 * HomeActivity with the storage permission granted and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Device.allowStorage();
        // print is used rather than println because screen already ends each line with a newline.
        System.out.print(Device.screen(Device.launch().get()));
    }
}
