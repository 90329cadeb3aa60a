package com.sellaza.diamond;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sellaza.diamond.library.Sharedpref;

/**
 * Launcher: stores the emulator flag ("0" on an emulator, "1" on a device), then opens the main
 * menu when a session is stored, or the login choice when none is.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sharedpref sp = new Sharedpref(this);
        sp.setEmulator(isEmulator() ? "0" : "1");
        sp.setCommit();
        boolean session = !sp.getUserId().isEmpty() && !sp.getTokenakses().isEmpty();
        startActivity(new Intent(this, session ? MenuUtama.class : PilihanLogin.class));
        finish();
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }
}
