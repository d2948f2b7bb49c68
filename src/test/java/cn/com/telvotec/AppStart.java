package cn.com.telvotec;

import org.junit.Test;

import cn.com.telvotec.ui.IndexActivity;

import static org.junit.Assert.assertFalse;

/**
 * The start command (see README): starts the app under Robolectric against the server stand-in
 * and runs until the home screen shows, saving a screenshot of each screen in target/screens.
 */
public class AppStart extends AppRun {

    @Test
    public void start() {
        IndexActivity index = startApp();
        assertFalse(index.isFinishing());
    }
}
