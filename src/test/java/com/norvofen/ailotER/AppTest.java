/*
 * Base class for the app's Robolectric job tests. Before each test it starts a StubServer with the
 * class's seed, and pointAppAt sends the app's backend address there and resets the stored
 * preferences. The helpers drive the UI through the paused main looper: launch builds an activity
 * and settles, click performs a view's click and settles, next waits for a started intent and
 * launches it, and waitFor polls a condition. Backend answers are posted to the main looper, so a
 * test must idle it through these helpers before it reads any result.
 */
package com.norvofen.ailotER;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.config.AppProperties;
import com.norvofen.ailotER.model.SharedPrefData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Shared by the job tests: the backend replacement with a seed, the app pointed at it, and waits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    /**
     * A new server is created for each test by startBackend and stopped by stopBackend, so backend
     * records never carry over between tests.
     */
    protected StubServer server;

    /** The seed of this test class; the sample seed unless a test gives its own. */
    protected String seed() throws Exception {
        return sampleSeed();
    }

    public static String sampleSeed() throws Exception {
        // The path is relative to the working directory, so tests must run from the module root.
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }

    @Before
    public void startBackend() throws Exception {
        // Subclasses change the data by overriding seed(); this runs before every test method.
        server = StubServer.start(0, seed());
        pointAppAt(server);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The app's backend-address setting, and fresh stored preferences for this test. */
    public static void pointAppAt(StubServer s) throws Exception {
        // NetworkClient.rebase reads this, so every Retrofit base URL is redirected to the local
        // server's port with its path kept.
        AppProperties.BACKEND_URL = "http://127.0.0.1:" + s.port() + "/";
        // Clearing the private static instance makes createSharedPrefData build a fresh one;
        // without this, a previous test's stored login or company data would leak in.
        java.lang.reflect.Field f = SharedPrefData.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPrefData.createSharedPrefData(app);
        // on a device FirebaseInitProvider does this at process start
        if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) com.google.firebase.FirebaseApp.initializeApp(app);
        // an installed package is always signed (PhoneAndAppData.getHashKey reads it)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b0c")};
    }

    /** Stores an e-mail login the way StartActivity reads it. */
    public static void storeLogin(String email, String password) {
        // Both the autologin flag and the login data are needed for StartActivity to log in on its
        // own.
        SharedPrefData.setInt("autologin", 1);
        SharedPrefData.setLoginData(1, email, password);
    }

    /** Idles the main looper until the condition holds (callbacks arrive from OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The limit is real wall-clock time, because responses come from real threads and looper
        // time alone would not bring them.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // In paused mode idleFor advances the looper clock by 100 ms and runs every task due
            // by then, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final check after the deadline turns a timeout into an assertion failure that names
        // what was awaited.
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Lets queued work and the backend's answers land (for steps with nothing else to wait on). */
    public static void settle() {
        // 25 rounds of idling plus a 20 ms sleep give background threads about half a second of
        // real time to post their results.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Running 3 seconds of looper time afterwards flushes delayed posts such as splash or
        // dialog timers.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible before settle lets
        // its first requests land.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Waits for the activity to start another, checks its class, and starts it as the system would. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        // peek leaves the intent queued; getNextStartedActivity below then consumes it, so a later
        // next call sees only newer starts.
        waitFor(expected.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        // Compares fully qualified class names, so a wrong target fails here before any launch.
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return launch(expected, i);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        // performClick returns false when the view has no click listener, so a button that is not
        // wired up fails here.
        assertTrue(v.performClick());
        settle();
    }

    /** A button of a main-screen tab (rl_apply 계약서, rl_more 더보기, ...) → the screen it starts. */
    public static Activity tab(MainActivity main, int tab, int button, Class<? extends Activity> next) {
        click(main, tab);
        // The button is looked up inside content_frame, so it must belong to the fragment that the
        // tab click just showed.
        assertTrue(main.findViewById(R.id.content_frame).findViewById(button).performClick());
        return next(main, next);
    }

    /** The user's path in: a stored e-mail login, StartActivity, then the main screen (home tab). */
    public static MainActivity loginToMain(String email, String password) {
        storeLogin(email, password);
        return (MainActivity) next(launch(StartActivity.class), MainActivity.class);
    }

    /** A record of the backend's table by its sid. */
    public JsonObject record(String table, int sid) {
        // Reads the server's live data, so it shows changes made by the app's requests during the
        // test.
        return server.db.find(table, sid);
    }
}
