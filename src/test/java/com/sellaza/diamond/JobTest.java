package com.sellaza.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.sellaza.diamond.library.Sharedpref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs a job of the app under Robolectric against a freshly seeded backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** Seeded user Budi: 1234567 points, 2500 tickets, 12 keys. */
    static final String BUDI = "100000000000000000001";
    static final String BUDI_TOKEN = "tok-budi-7f3a9c21";

    protected Backend backend;

    @Before
    public void startHost() {
        backend = Backend.start(0, Path.of("stubs/backend/seed.json"));
        System.setProperty("backend.url", backend.url());
        // What the manifest's FirebaseInitProvider does when a device starts the app.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopHost() {
        backend.stop();
    }

    /** Stores a session as the sign-in screens do. */
    protected void signIn(String userId, String token) {
        Sharedpref sp = new Sharedpref(RuntimeEnvironment.getApplication());
        sp.setUserId(userId);
        sp.settokenakses(token);
        sp.setCommit();
    }

    /** Starts the app from its launcher with the user's session stored, and waits for the home balance. */
    protected MenuUtama home(String user, String token) {
        signIn(user, token);
        // A user who already allowed notifications: the home screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MenuUtama home = follow(launch(Splash.class), MenuUtama.class);
        waitFor("home balance", () -> !text(home, R.id.txtpoint).equals("0"));
        return home;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Asserts that the screen started the given one next, and starts it as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    /** Runs the main looper until the condition holds, while the backend answers on its own threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
