/*
 * Drives one real launch: an optional session is written to shared preferences before Splash runs,
 * so Splash's own check picks the next screen. That screen is then built from the intent Splash
 * sent and given a few seconds of main-looper time for network answers. Its visible texts are
 * printed and its whole window is drawn to a PNG.
 */
package com.sellaza.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellaza.diamond.library.Sharedpref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity against the backend stand-in, as a person would, then
 * prints the screen reached and saves it as target/start.png. With -Dstart.user=G_ID it first stores
 * that seeded user's session. Run through the "start" profile (see README); it is not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTest {
    @Test
    public void start() throws Exception {
        // An empty value stores no session, so Splash goes on to the login choice.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // The token, email and name written below are taken from the backend's record for that
            // id, so they match the seeded user.
            JsonObject u = backend.user(user);
            Sharedpref sp = new Sharedpref(RuntimeEnvironment.getApplication());
            sp.setUserId(user);
            sp.settokenakses(u.get("token").getAsString());
            sp.setMail(u.get("email").getAsString());
            sp.setNama(u.get("nama").getAsString());
            sp.setCommit();
        }
        // Robolectric records the intent Splash passed to startActivity but does not start it, so
        // the screen is built and set up by hand from the class name in that intent.
        Intent next = shadowOf(launch(Splash.class)).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // waitFor serves as a timed pause here: the condition turns true only after three seconds,
        // and each pass idles the main looper so that answers posted to it are handled.
        long settle = System.currentTimeMillis() + 3000;
        waitFor("the screen to settle", () -> System.currentTimeMillis() > settle);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view was measured and laid out by setup, so its size gives the bitmap size;
        // the NATIVE graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with all of its
     * children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
