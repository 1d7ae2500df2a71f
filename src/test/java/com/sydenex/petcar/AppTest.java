package com.sydenex.petcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.parser.UserParser;
import com.sydenex.petcar.app.task.GetVerificationCodeTask;
import com.sydenex.petcar.app.task.RegisterTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import device.MediaProvider;
import server.ApiServer;

import static org.junit.Assert.fail;

/**
 * Base of the job tests: the API replacement runs before the app starts, its log (SMS codes,
 * answered requests) is kept, the device's media provider is registered, and every test begins
 * as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every line printed through println(String), for all tests; lines can come from other
     * threads, so every access locks LOG.
     */
    private static final List<String> LOG = new ArrayList<>();
    /**
     * Counter behind newPhone; 0 also means System.out has not been wrapped yet.
     */
    private static int sPhones = 0;
    /** Where the current test's part of LOG begins. */
    private static int sTestStart = 0;

    @BeforeClass
    public static void startServer() {
        ApiServer.startOnce();
        // After the first class sPhones is nonzero, so later classes neither wrap System.out again
        // nor restart the counter.
        if (sPhones == 0) {
            // Seeded from the clock so numbers differ between runs; seed 123456 gives 13900123457
            // as the first phone.
            sPhones = (int) (System.nanoTime() % 1000000);
            // Autoflush on. Only println(String) is recorded; print and println of other types
            // reach the console but not LOG.
            System.setOut(new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    synchronized (LOG) {
                        LOG.add(line);
                    }
                    super.println(line);
                }
            });
        }
    }

    @Before
    public void startAsGuest() {
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaProvider.AUTHORITY);
        synchronized (LOG) {
            // Marks where this test's lines begin, so servedTimes ignores requests answered for
            // earlier tests.
            sTestStart = LOG.size();
        }
        LoginHelper.getInstance().loginOut();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; HTTP calls run on their own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline; the condition is checked before the deadline, so a condition met just
        // after it still returns.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The short sleep lets other threads post their results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A mobile number no other test has used. */
    protected static String newPhone() {
        // Pre-increment, so the seed itself is never used; eight zero-padded digits after 139 give
        // eleven digits.
        return String.format("139%08d", ++sPhones);
    }

    /** The last SMS code the server sent to this phone, or null. */
    protected static String smsCode(String phone) {
        synchronized (LOG) {
            // Searching backwards returns the newest code when a phone was sent several; this
            // searches the whole log, not just the current test.
            for (int i = LOG.size() - 1; i >= 0; i--) {
                // The trailing space keeps 13900000001 from matching the lines of 139000000012.
                if (LOG.get(i).startsWith("[SMS] " + phone + " ")) {
                    // The code is the last space-separated word of the line.
                    return LOG.get(i).substring(LOG.get(i).lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    /** Whether the server answered a request to this path with success since this test began. */
    protected static boolean served(String path) {
        return servedTimes(path) > 0;
    }

    /** How often the server answered a request to this path with success since this test began. */
    protected static int servedTimes(String path) {
        int times = 0;
        synchronized (LOG) {
            for (String line : LOG.subList(sTestStart, LOG.size())) {
                // Only answers ending in the path plus " code 0" count; requests answered with any
                // other code are ignored.
                if (line.startsWith("[API] ") && line.endsWith(path + " code 0")) {
                    times++;
                }
            }
        }
        return times;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The camera app: writes a photo to the output the intent names. */
    protected static void takePhoto(Activity a, Intent camera, int width, int height) throws Exception {
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        }
    }

    /** Runs a task's listener result to the end: waits for it and returns it. */
    protected static HttpTaskResult await(HttpTaskResult[] result) {
        // The listener fills slot 0; the array lets the lambda assign it.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Registers a new user through the app's own tasks and logs in as that user. */
    protected static UserModel signUp(String phone, String password) {
        HttpTaskResult[] code = new HttpTaskResult[1];
        new GetVerificationCodeTask(app(), phone, "register", r -> code[0] = r).start();
        await(code);
        HttpTaskResult[] user = new HttpTaskResult[1];
        // smsCode is read only after the code request has been answered, so the new code is
        // already in the log.
        new RegisterTask(app(), phone, password, smsCode(phone), r -> user[0] = r).start();
        UserModel model = new UserParser(await(user).getData()).doParser();
        // Stored as the logged-in user, so later tasks and pages act for this user.
        LoginHelper.getInstance().setUserInfo(model);
        return model;
    }
}
