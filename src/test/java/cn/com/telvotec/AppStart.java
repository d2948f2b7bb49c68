package cn.com.telvotec;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;

import cn.com.raltatec.R;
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
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        shot(index, "home");
        assertFalse(index.isFinishing());
    }
}
