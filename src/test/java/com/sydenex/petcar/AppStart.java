/*
 * Launches the app in Robolectric with native graphics, the way a launcher tap would, and records
 * what the first screen shows. The API server is started once for the class before the test runs.
 * The test registers the media content provider and builds the activity named by the package's
 * launch intent. It then idles the main looper, lays the decor view out at 720x1280 and draws it
 * into a bitmap saved as a PNG. Finally it prints every visible, non-empty text in the view tree.
 */
package com.sydenex.petcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import device.MediaProvider;
import server.ApiServer;

/**
 * Starts the app as a user would, in its host (Robolectric): the API replacement comes up, the
 * launcher activity starts, the screen is saved to target/screen.png and its texts are printed.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Prints the value that startOnce returns next to a label, so the run's output records the
        // server it started.
        System.out.println("API server: " + ApiServer.startOnce());
    }

    @Test
    public void start() throws Exception {
        // The provider is registered under its authority before the activity starts, so content
        // resolver calls the activity makes to that authority reach it.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaProvider.AUTHORITY);
        // The activity class comes from the package's launch intent instead of a fixed name, so
        // the test follows whichever activity is declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work that startup posted to the main looper, so the captured screen shows its
        // result and not a half-built state.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // Measure, layout and bitmap all use 720x1280, so the drawn view fills the bitmap exactly
        // and nothing is cropped.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " on screen (target/screen.png):");
        printTexts(screen);
    }

    /**
     * Walks the tree depth-first in drawing order. An invisible or gone view returns at once, so
     * nothing inside a hidden container is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
