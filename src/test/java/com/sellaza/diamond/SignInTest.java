/*
 * Tests signing in and out under Robolectric: Google sign-in through a faked activity result,
 * phone-and-password login, registering a game ID, logging out from the profile, and a session
 * token the backend no longer accepts. Each test checks which screens open or finish, the dialogs
 * and toasts shown, the backend's user record and what Sharedpref holds. The helpers read the
 * latest dialog's message and hand a sign-in result back to PilihanLogin. One test points the
 * backend.url system property at a failing path and sets it back before going on.
 */
package com.sellaza.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.sellaza.diamond.library.Sharedpref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends JobTest {
    static Sharedpref prefs() {
        // Reads the app's stored session through a new Sharedpref on the application context.
        return new Sharedpref(RuntimeEnvironment.getApplication());
    }

    /** The message of the latest dialog (the code's setDialog / setYesNoDialog), or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        // Gives null when there is no dialog, no message view or the dialog is no longer showing,
        // so a wait on it sees only a dialog still on screen.
        return m == null || !d.isShowing() ? null : m.getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Answers the sign-in service's activity with the given result, as it returns to the caller. */
    static void signInResult(PilihanLogin screen, int code, Intent data) {
        // Clicking btnLogin starts the sign-in activity for a result. Its own intent is handed
        // back to receiveResult so Robolectric matches it to that request and delivers the code
        // and data to the screen.
        click(screen, R.id.btnLogin);
        ShadowActivity s = shadowOf(screen);
        s.receiveResult(s.getNextStartedActivityForResult().intent, code, data);
    }

    @Test
    public void J2_googleSignInStoresSessionAndOpensMenu() throws Exception {
        PilihanLogin screen = follow(launch(Splash.class), PilihanLogin.class);
        // A cancelled result shows "Login Gagal" and keeps the screen open, so the same screen can
        // take the successful result next.
        signInResult(screen, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Login Gagal", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The account as the library restores it from its own JSON form.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"200000000000000000042\","
                + "\"tokenId\":\"id-token\",\"email\":\"wati@example.com\",\"displayName\":\"Wati\","
                + "\"photoUrl\":\"https://lh3.example.com/a/wati.png\",\"expirationTime\":\"9999999999\","
                + "\"obfuscatedIdentifier\":\"wati\",\"grantedScopes\":[\"email\"]}");
        // The result intent carries the account and a success status under the googleSignInAccount
        // and googleSignInStatus extras.
        signInResult(screen, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        waitFor("the main menu", screen::isFinishing);
        JsonObject user = backend.user("200000000000000000042");
        // The backend created the user record with the account's email, and the token it holds is
        // the one stored locally, with the id, mail and name.
        assertEquals("wati@example.com", user.get("email").getAsString());
        assertEquals(user.get("token").getAsString(), prefs().getTokenakses());
        assertEquals("200000000000000000042", prefs().getUserId());
        assertEquals("wati@example.com", prefs().getMail());
        assertEquals("Wati", prefs().getNama());
        follow(screen, MenuUtama.class);
    }

    @Test
    public void googleSignInReportsServerErrorAndTakesAccountWithoutPhoto() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"200000000000000000043\","
                + "\"tokenId\":\"id-token\",\"email\":\"eko@example.com\",\"displayName\":\"Eko\","
                + "\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"eko\",\"grantedScopes\":[\"email\"]}");
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Set before the launch so the screen uses the failing address for its requests.
        System.setProperty("backend.url", backend.url() + "down/"); // every call answers 404
        PilihanLogin screen = launch(PilihanLogin.class);
        signInResult(screen, Activity.RESULT_OK, result);
        waitFor("the error", () -> "SERVER ERROR".equals(ShadowToast.getTextOfLatestToast()));
        // The error closes the wait dialog and leaves the login screen open.
        assertFalse("the wait ends", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // The property is restored before the second launch. The same result then succeeds, and
        // the user is created from an account with no photoUrl.
        System.setProperty("backend.url", backend.url());
        PilihanLogin again = launch(PilihanLogin.class);
        signInResult(again, Activity.RESULT_OK, result);
        waitFor("the main menu", again::isFinishing);
        assertEquals("eko@example.com", backend.user("200000000000000000043").get("email").getAsString());
    }

    @Test
    public void J3_phoneLoginOpensPasswordThenMenu() {
        PilihanLogin choice = follow(launch(Splash.class), PilihanLogin.class);
        // The phone route goes from Login to Password to the main menu, and the choice screen must
        // have finished as well.
        click(choice, R.id.btnLoginwa);
        Login login = follow(choice, Login.class);
        ((EditText) login.findViewById(R.id.et_nomorhp)).setText("081234567890");
        click(login, R.id.btnLogin);
        waitFor("the password screen", login::isFinishing);
        Password password = follow(login, Password.class);
        ((EditText) password.findViewById(R.id.password)).setText("rahasia123");
        click(password, R.id.btnLogin);
        waitFor("the main menu", password::isFinishing);
        assertTrue(choice.isFinishing());
        assertEquals(BUDI_TOKEN, prefs().getTokenakses());
        assertEquals(BUDI, prefs().getUserId());
        // 987654321 is the game ID held on Budi's record, stored on login together with the token,
        // id and mail.
        assertEquals("987654321", prefs().getIdGames());
        assertEquals("budi@example.com", prefs().getMail());
        follow(password, MenuUtama.class);
    }

    @Test
    public void phoneLoginRefusesShortInputUnknownPhoneAndWrongPassword() {
        Login login = launch(Login.class);
        EditText phone = login.findViewById(R.id.et_nomorhp);
        phone.setText("08123");
        click(login, R.id.btnLogin);
        // This is the test's first possible dialog, so null shows that a five-character number got
        // neither a request nor a waiting dialog.
        assertNull("nothing is sent for five characters", ShadowDialog.getLatestDialog());
        phone.setText("089999999999");
        click(login, R.id.btnLogin);
        waitFor("the refusal", () -> "Phone Not Registered".equals(dialogText()));
        assertFalse(login.isFinishing());

        // Password is launched directly with the phone as its "phone" extra.
        Password password = launch(Password.class, new Intent(login, Password.class).putExtra("phone", "081234567890"));
        EditText field = password.findViewById(R.id.password);
        field.setText("12345");
        click(password, R.id.btnLogin);
        // "12345" is refused on the field itself before any request, while "salah12345" goes to
        // the server and is refused there.
        assertEquals("Password Harus Di Isi", String.valueOf(field.getError()));
        field.setText("salah12345");
        click(password, R.id.btnLogin);
        waitFor("the refusal", () -> "PASSWORD YANG ANDA MASUKAN SALAH".equals(dialogText()));
        assertFalse(password.isFinishing());
        // The token stays empty after both refusals.
        assertEquals("", prefs().getTokenakses());
    }

    @Test
    public void J4_registerGameIdRefusesTakenIdAndStoresFreeOne() {
        String dewi = "100000000000000000004";
        signIn(dewi, "tok-dewi-9a8b7c6d");
        Register register = launch(Register.class);
        Spinner game = register.findViewById(R.id.s_game);
        EditText id = register.findViewById(R.id.et_idgames);
        // Spinner position 1 ends up as key "2" under game_ids in the backend record.
        game.setSelection(1);
        id.setText("123456789(2001)");
        click(register, R.id.btn_lanjut);
        // A taken ID is refused in a dialog and the screen stays open for another try.
        waitFor("the refusal", () -> "Failed Id Game already registered".equals(dialogText()));
        assertFalse(register.isFinishing());

        id.setText("777888999(3003)");
        click(register, R.id.btn_lanjut);
        waitFor("the screen to close", register::isFinishing);
        assertEquals("777888999(3003)", prefs().getIdGames());
        // The free ID is stored both in Sharedpref and on the backend record.
        assertEquals("777888999(3003)", backend.user(dewi).getAsJsonObject("game_ids").get("2").getAsString());
    }

    @Test
    public void J5_logoutFromProfileReturnsToSplashAndLoginChoice() {
        signIn(BUDI, BUDI_TOKEN);
        // With a stored session, Splash goes straight to MenuUtama, and the profile is reached
        // through the bottom navigation.
        MenuUtama menu = follow(launch(Splash.class), MenuUtama.class);
        ((BottomNavigationView) menu.findViewById(R.id.btm_nav)).setSelectedItemId(R.id.nav_profile);
        Profil profil = follow(menu, Profil.class);
        click(profil, R.id.logout);
        waitFor("the logout question", () -> dialogText() != null && dialogText().contains("Logout"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the return to Splash", profil::isFinishing);
        assertTrue(menu.isFinishing());
        // Logout clears the stored id and token. Splash then finds no session and goes on to
        // PilihanLogin.
        assertEquals("", prefs().getUserId());
        assertEquals("", prefs().getTokenakses());
        follow(follow(profil, Splash.class), PilihanLogin.class);
    }

    @Test
    public void expiredSessionInProfileAndMenuClearsItAndReturnsToSplash() {
        signIn(BUDI, BUDI_TOKEN);
        MenuUtama menu = launch(MenuUtama.class);
        // A non-empty version shows the menu has had its answer, so its check ran with the valid
        // token before the token is replaced.
        waitFor("the menu's answer", () -> !prefs().getVersi().isEmpty());
        // Stores a token the backend rejects. Profil finds this on its first request, finishes
        // itself and the menu and clears the stored id.
        signIn(BUDI, "tok-no-longer-valid");
        Profil profil = launch(Profil.class);
        waitFor("the return to Splash", profil::isFinishing);
        assertTrue(menu.isFinishing());
        assertEquals("", prefs().getUserId());
        follow(profil, Splash.class);

        // The menu alone, given a rejected token, also clears the token and returns through Splash
        // to PilihanLogin.
        signIn(BUDI, "tok-no-longer-valid");
        menu = launch(MenuUtama.class);
        waitFor("the return to Splash", menu::isFinishing);
        assertEquals("", prefs().getTokenakses());
        follow(follow(menu, Splash.class), PilihanLogin.class);
    }
}
