/*
 * Runs the app in Robolectric against a StubServer with the sample seed and captures its first two
 * screens. show stores a login only when system properties give one, then starts the launcher
 * intent, waits for the activity that it starts and starts that one too. report prints each
 * visible view tree and renders the decor view to a PNG. It does not extend AppTest, so it starts
 * and stops the server itself. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.norvofen.ailotER;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubServer;

/**
 * The start: runs the app without a device. Starts the backend replacement with the sample seed,
 * points the app at it, launches the manifest's launcher activity, follows to the screen the app
 * reaches, prints each view tree and writes target/screens/*.png. Not part of the suite (no *Test
 * name):
 *   mvn -q test -Dtest=ShowApp                                                   (fresh install)
 *   mvn -q test -Dtest=ShowApp -Dlogin.email=master@example.com -Dlogin.password=test1234
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws Exception {
        // It reuses AppTest's static helpers for the seed, backend address and preference reset.
        StubServer server = StubServer.start(0, AppTest.sampleSeed());
        AppTest.pointAppAt(server);
        // Without login.email nothing is stored, so the run follows the fresh-install path.
        String email = System.getProperty("login.email", "");
        if (!email.isEmpty()) AppTest.storeLogin(email, System.getProperty("login.password", ""));

        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the merged manifest, so the first screen is whatever
        // activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        report("1-" + activity.getClass().getSimpleName(), activity);
        // waitFor gives up after 15 seconds and fails the run if the first screen never starts
        // another activity.
        AppTest.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity second = start(shadowOf(activity).getNextStartedActivity());
        report("2-" + second.getClass().getSimpleName(), second);
        server.stop();
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent holds only a class name, so the class is loaded by reflection and checked to
        // be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        AppTest.settle();
        return a;
    }

    private static void report(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + name);
        dump(root, "  ");
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first means transparent areas of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        // mkdirs creates target/screens when it is missing; its result is not checked, and an
        // existing directory is fine.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids that have no resource name.
                line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText(), hint = ((TextView) v).getHint();
            // The text is shown when it is present; the hint is shown only when the text is empty.
            if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
            else if (hint != null) line.append(" hint=\"").append(hint).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
