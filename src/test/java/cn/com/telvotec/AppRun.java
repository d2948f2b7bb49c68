package cn.com.telvotec;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mingle.widget.ShapeLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.WelcomeActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.util.HttpTool;
import standin.BackEnd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the server stand-in, the HttpTool setting that points the app at it,
 * the permissions and the position the host gives, following the activities the app starts, and
 * screenshots. The app's own code does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppRun {

    /** Beijing, near the stations of the server stand-in's seed. */
    public static final double LAT = 39.9087, LNG = 116.3975;

    /** The toast the app shows when a request fails (network error, reply it cannot read). */
    protected static final String EXE_TIP = "网络请求出错，请检查网络后重试";

    protected static BackEnd server;

    /** A fresh server stand-in for every test, so each test starts from the seed. */
    @Before
    public void startServer() throws Exception {
        server = BackEnd.start();
        System.setProperty(HttpTool.SERVER_ROOT_PROPERTY, server.root());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The network goes down (every request fails to connect) or comes back. */
    protected void network(boolean up) {
        System.setProperty(HttpTool.SERVER_ROOT_PROPERTY, up ? server.root() : "http://127.0.0.1:1");
    }

    /** Taps, then lets the app's background tasks run one after another, each followed by the
     *  main thread's answer to it; the network is down for the task after the first `tasks`. */
    protected void networkDropsAfter(int tasks, View tap) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            tap.performClick();
            for (int i = 0; i <= tasks; i++) {
                if (i == tasks) network(false);
                background.runAll();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            network(true);
            background.shutdown();
        }
    }

    /** A publishing screen's send, tapped without network, then with the network lost after the
     *  first picture is up: each time send can be tapped again, and the third tap posts. */
    protected void publishAfterFailures(Activity screen) {
        View send = screen.findViewById(R.id.send_publish_activity);
        network(false);
        send.performClick();
        waitFor(send::isClickable);
        network(true);
        networkDropsAfter(2, send);
        waitFor(send::isClickable);
        send.performClick();
        waitFor(screen::isFinishing);
    }

    /** Whether a loading dialog is up. */
    protected static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ShapeLoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants what the welcome screen asks for, mounts the external storage and gives Android's
     * location service a position.
     */
    protected void host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(LAT);
            l.setLongitude(LNG);
            l.setAccuracy(20);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(l);
        }
    }

    /**
     * Starts the app from its launcher screen and follows it to the home screen; on a first start
     * it pages through the guide and taps its button, as a user does.
     */
    protected IndexActivity startApp() {
        host();
        freshStatics();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shot(welcome, "welcome");
        ViewPager guide = welcome.findViewById(R.id.viewpager_welcome);
        waitFor(() -> welcome.isFinishing() || guide.getAdapter() != null);
        if (!welcome.isFinishing()) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            shot(welcome, "guide");
            welcome.findViewById(R.id.experience_welcome).performClick();
        }
        return next(IndexActivity.class);
    }

    /**
     * A new process starts with ButterKnife's click debouncing enabled; a test that ended before
     * the main looper ran its re-enabling runnable would leave it off for the next test.
     */
    private static void freshStatics() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the login screen the app opened with a phone and password, and logs in. */
    protected LoginActivity logIn(String phone, String password) {
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_login_activity)).setText(phone);
        ((EditText) login.findViewById(R.id.password_login_activity)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Runs the main looper until the condition holds; background threads run meanwhile. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Activities the app started that no next() has taken yet, oldest first. */
    private final java.util.LinkedList<Intent> pending = new java.util.LinkedList<>();

    /** Waits for the app to start an activity of this class, then creates and shows it. */
    protected <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            java.util.LinkedList<Intent> batch = new java.util.LinkedList<>();
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                batch.add(0, i);  // Robolectric hands the newest first
            }
            pending.addAll(batch);
            for (Intent p : pending) {
                if (p.getComponent() != null && p.getComponent().getClassName().equals(type.getName())) {
                    started[0] = p;
                    pending.remove(p);
                    return true;
                }
            }
            return false;
        });
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(activity, type.getSimpleName());
        return activity;
    }

    /** Scrolls to the list's end (or start) and pulls it up (or down) with one finger. */
    protected void pull(PullToRefreshListView pull, boolean up) {
        ListView list = pull.getRefreshableView();
        list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        float x = pull.getWidth() / 2f, y = up ? pull.getHeight() - 20 : 20, dy = up ? -30 : 30;
        touch(pull, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 20; i++) {
            touch(pull, MotionEvent.ACTION_MOVE, x, y + dy * i);
        }
        touch(pull, MotionEvent.ACTION_UP, x, y + dy * 20);
        settle();
    }

    /** Lets the list's scroll animations run to their end. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    protected static void touch(View v, int action, float x, float y) {
        dispatch(v, SystemClock.uptimeMillis(), action, x, y);
    }

    protected static void dispatch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Saves what the activity shows in target/screens/NAME.png. */
    protected void shot(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
