/*
 * Checks where the launch screen leads: with nothing signed in, to the login choice with both
 * login buttons shown; after sign-in, to the main menu.
 */
package com.sellaza.diamond;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sellaza.diamond.library.Sharedpref;

import org.junit.Test;

public class SplashTest extends JobTest {
    @Test
    public void withoutSessionOpensLoginChoice() {
        Splash splash = launch(Splash.class);
        // Launching the splash screen leaves "1" as the stored emulator value.
        assertEquals("1", new Sharedpref(splash).getEmulator());
        PilihanLogin login = follow(splash, PilihanLogin.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLoginwa).getVisibility());
    }

    @Test
    public void withSessionOpensMainMenu() {
        signIn(BUDI, BUDI_TOKEN);
        follow(launch(Splash.class), MenuUtama.class);
    }
}
