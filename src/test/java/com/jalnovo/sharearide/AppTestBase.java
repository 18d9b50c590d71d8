package com.jalnovo.sharearide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import android.widget.ListView;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.M;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/**
 * Starts the replacement server on a free port (the same in every test) with the seed's store,
 * points the app at it and signs in the seed's user 1 the way the sign-in screens store it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;
    /** One port for the whole run: AppConst reads app.url once, when it is first loaded. */
    static int port;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(new File("stubs/seed.json"));
        port = server.start(port);
        System.setProperty("api.url", "http://127.0.0.1:" + port);
        System.setProperty("app.url", "http://127.0.0.1:" + port + "/");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sharearide_user", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("username", "Asha Rao")
                .putString("mobile", "9845012345").putString("token", "token-asha").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the start screen and waits until it has loaded all it loads. */
    public static MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tvPoints)).getText().length() > 0
                && ((ListView) activity.findViewById(R.id.lvOfferedRide)).getAdapter() != null
                && AppConst.SETTING_MSG.size() > 0 && AppConst.CMS_PAGES.size() > 0 && M.getCountryCurrency(activity) != 0);
        return activity;
    }

    /** Runs the main looper until the condition holds, as Retrofit answers on it. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
