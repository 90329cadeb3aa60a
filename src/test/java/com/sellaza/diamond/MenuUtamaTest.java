/*
 * Exercises the home screen, MenuUtama: each test reaches it through home(), which runs the
 * launcher with a stored session, then checks what the seeded data puts on screen and what the
 * screen starts or changes. Tests that need other data restart the backend from an edited copy of
 * the seed before home() runs. Clock, preferences and system settings are likewise set before the
 * screen exists, because it reads them while it starts.
 */
package com.sellaza.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellaza.diamond.checkin.Checkin;
import com.sellaza.diamond.game.Battle;
import com.sellaza.diamond.game.Lotre;
import com.sellaza.diamond.game.Spin;
import com.sellaza.diamond.game.WebGame;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.videos.Listvideos;
import com.skydoves.progressview.ProgressView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import backend.Backend;

public class MenuUtamaTest extends JobTest {
    /**
     * A second seeded user whose daily missions are all finished, used where a complete set is
     * needed.
     */
    static final String SITI = "100000000000000000002";
    static final String SITI_TOKEN = "tok-siti-2b8e4155";

    /**
     * The regex guarantees three two-digit fields after the 15-character prefix "RESET LEVEL IN ".
     */
    private static long secondsLeft(String reset) {
        assertTrue(reset, reset.matches("RESET LEVEL IN \\d\\d:\\d\\d:\\d\\d"));
        // For example, 11:59:30 gives 11*3600 + 59*60 + 30 = 43170 seconds.
        String[] t = reset.substring(15).split(":");
        return Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
    }

    /** Asserts that the screen asked Android to open the given one, and returns the request. */
    private static Intent opened(Activity from, Class<?> screen) {
        // A missing intent is compared as null, so the failure message names the expected screen
        // instead of throwing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * Null unless the newest dialog is a showing AppCompat AlertDialog, so polling stops only on
     * an alert that is visible.
     */
    private static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Restarts the stand-in from an edited copy of the seed. */
    private void reseed(Consumer<JsonObject> edit) throws Exception {
        // The edit works on a parsed copy; the seed file on disk is never changed.
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/backend/seed.json"))).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The running backend is replaced, and backend.url is set again in case the address
        // changed, which makes Client build a new Retrofit; this must happen before home(), since
        // the screen loads its data while starting.
        backend.stop();
        backend = Backend.start(0, file);
        System.setProperty("backend.url", backend.url());
    }

    @Test
    public void J6_balanceShowsPointsTicketsKeysCaptionAndResetCountdown() {
        // The backend's clock is fixed at noon today in the local zone.
        ZoneId zone = ZoneId.systemDefault();
        backend.setClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // Thousands are grouped with dots: 1234567 shows as 1.234.567.
        assertEquals("1.234.567", text(home, R.id.txtpoint));
        assertEquals("2.500", text(home, R.id.jmltikets));
        assertEquals("12", text(home, R.id.jmlkeys));
        assertEquals("FREE FIRE", text(home, R.id.txtcaption));
        assertEquals(View.VISIBLE, home.findViewById(R.id.topup).getVisibility());
        // The stand-in's clock says 12:00, so the level resets in 12 hours (less the looper time the screens took).
        long left = secondsLeft(text(home, R.id.risetjam));
        // Allows up to 60 seconds below 43200 for the looper time the screens used.
        assertTrue(left + "", left > 12 * 3600 - 60 && left <= 12 * 3600);
        // Three seconds of looper time bring the countdown down by exactly 3, so it is driven by
        // the main looper.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(left - 3, secondsLeft(text(home, R.id.risetjam)));
    }

    @Test
    public void J7_missionRowsShowLevelsAndAnOpenMissionStartsWebGame() {
        MenuUtama home = home(SITI, SITI_TOKEN);
        RecyclerView rows = home.findViewById(R.id.rv_main_new_game);
        // Waits until all three rows are bound and the third row's label has lost its trailing
        // "...".
        waitFor("levels", () -> rows.getChildCount() == 3
                && !((ProgressView) rows.getChildAt(2).findViewById(R.id.ket)).getLabelText().toString().endsWith("..."));
        // Siti finished all 4 levels of Tetris Tower today; Bubble Pop is at level 1 of 3.
        View done = rows.getChildAt(0), open = rows.getChildAt(1);
        assertEquals("Tetris Tower", ((TextView) done.findViewById(R.id.tv_kode)).getText().toString());
        // A progress of 4 fills the bar for a mission of 4 levels.
        assertEquals(4f, ((ProgressView) done.findViewById(R.id.ket)).getProgress(), 0);
        assertEquals("Pop 50 bubbles", ((ProgressView) open.findViewById(R.id.ket)).getLabelText().toString());
        assertEquals("100", ((TextView) open.findViewById(R.id.tv_tiket)).getText().toString());

        done.performClick();
        assertNull("a finished mission opens nothing", shadowOf(home).getNextStartedActivity());
        // The open mission starts from its tv_click view rather than from the row itself.
        open.findViewById(R.id.tv_click).performClick();
        Intent game = opened(home, WebGame.class);
        // The extras carry mission 21's data: target 50, level 1, 10 tickets, and 3 chances in
        // lihat_video.
        assertEquals("21", game.getStringExtra("detail_mission_id"));
        assertEquals(backend.url() + "game/mission?id=21", game.getStringExtra("url"));
        assertEquals("50", game.getStringExtra("scor_mission"));
        assertEquals("1", game.getStringExtra("level_misi"));
        assertEquals("10", game.getStringExtra("tiket_misi"));
        assertEquals("3", game.getStringExtra("lihat_video"));
    }

    @Test
    public void J8_sliderBannersAndBattleTilesOpenBattle() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        ViewPager2 slider = home.findViewById(R.id.viewPagerImageSlider);
        RecyclerView tiles = home.findViewById(R.id.rv_mainbawah);
        // Three banners are seeded for the slider and two battle tiles for the list.
        waitFor("slider", () -> slider.getVisibility() == View.VISIBLE && slider.getAdapter().getItemCount() == 3);
        waitFor("battle tiles", () -> tiles.getChildCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.dalam).getVisibility());
        assertEquals("Battle Racing", ((TextView) tiles.getChildAt(1).findViewById(R.id.judulgame)).getText().toString());
        // The second tile opens Battle with battle 2's address.
        tiles.getChildAt(1).performClick();
        Battle battle = follow(home, Battle.class);
        assertEquals(backend.url() + "game/battle?id=2", battle.getIntent().getStringExtra("url"));
    }

    @Test
    public void J8_noBattleTilesHidesTheSection() throws Exception {
        // An empty battles array leaves the tile list empty, and the section container dalam is
        // then gone.
        reseed(seed -> seed.add("battles", new JsonArray()));
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        ViewPager2 slider = home.findViewById(R.id.viewPagerImageSlider);
        // The slider becoming visible shows the home data has arrived before the section is
        // checked.
        waitFor("slider", () -> slider.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.dalam).getVisibility());
    }

    @Test
    public void J9_dailyClaimAfterRewardedVideoSendsClaim() {
        MenuUtama home = home(SITI, SITI_TOKEN);
        // btnspin3 opens the daily missions dialog, mdialog.
        home.findViewById(R.id.btnspin3).performClick();
        waitFor("daily missions dialog", () -> home.mdialog.isShowing());
        RecyclerView rows = home.mdialog.findViewById(R.id.rv_main_new_game);
        waitFor("mission rows", () -> rows.getChildCount() == 4);
        assertEquals("Check in today", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_keterangan)).getText().toString());
        View claim = home.mdialog.findViewById(R.id.btnclaim);
        assertTrue("all missions done", claim.isEnabled());

        // Claiming closes the dialog and shows a progress dialog while the ad is waited for; the
        // ad SDK's user id is the signed-in user.
        claim.performClick();
        assertFalse(home.mdialog.isShowing());
        assertTrue("waits for the ad", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(SITI, AppLovinSdk.getInstance(home).getUserIdentifier());
        // The rewarded video is the ad network's part: it reports the completed video to the listener.
        home.onRewardedVideoCompleted(null);
        waitFor("claim message", () -> latestAlert() != null && message(latestAlert()).startsWith("Daily reward claimed"));
        // 8650 includes the claim's 150 coins.
        assertEquals("Daily reward claimed: +150 coins, +5 tickets, +1 spins", message(latestAlert()));
        assertEquals(8650, backend.user(SITI).get("poin").getAsLong());
    }

    @Test
    public void J9_claimStaysDisabledWhileAMissionIsUnfinished() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.btnspin3).performClick();
        waitFor("daily missions dialog", () -> home.mdialog.isShowing());
        assertFalse(home.mdialog.findViewById(R.id.btnclaim).isEnabled());
    }

    @Test
    public void J9_dailyRowWithoutRewardShowsNoneOfThePreviousRow() throws Exception {
        // The second daily mission's spin reward is set to 0, leaving it with no reward.
        reseed(seed -> seed.getAsJsonObject("config").getAsJsonArray("daily_missions").get(1).getAsJsonObject().addProperty("spin", 0));
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.btnspin3).performClick();
        waitFor("daily missions dialog", () -> home.mdialog.isShowing());
        RecyclerView rows = home.mdialog.findViewById(R.id.rv_main_new_game);
        waitFor("mission rows", () -> rows.getChildCount() == 4);
        View first = rows.getChildAt(0);
        // The first row's coin icon must have loaded before the row is bound again.
        ImageView icon = first.findViewById(R.id.gbr);
        waitFor("the coin icon", () -> icon.getDrawable() != null);
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(first), 1); // recycled for the mission without reward
        ShadowLooper.idleMainLooper();
        // Rebinding must clear what the first row showed: the reward text reads 0 and the icon is
        // emptied rather than kept.
        assertEquals("0", ((TextView) first.findViewById(R.id.tv_hadiah)).getText().toString());
        assertNull(icon.getDrawable());
    }

    @Test
    public void J10_buyCoinsSheetShowsNoUnpaidProductsAndQrisOpensQris() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.topup).performClick();
        assertTrue(home.sheetDialog.isShowing());
        // The four paid product rows are hidden, and only the QRIS row is shown.
        for (int row : new int[] {R.id.cetakdatamurah, R.id.cetakdata, R.id.cetakdata2, R.id.cetakdata3}) {
            assertEquals(View.GONE, home.view.findViewById(row).getVisibility());
        }
        View qris = home.view.findViewById(R.id.cetakdata4);
        assertEquals(View.VISIBLE, qris.getVisibility());
        qris.performClick();
        follow(home, Qris.class);
        // Opening QRIS leaves the seeded 1234567 points unchanged.
        assertEquals(1234567, backend.user(BUDI).get("poin").getAsLong());
    }

    @Test
    public void J11_newerServerVersionPromptsUpdateThatOpensTheStore() {
        Sharedpref sp = new Sharedpref(RuntimeEnvironment.getApplication());
        // A stored version of 146 is older than the server's, so the update prompt appears.
        sp.setVersi("146");
        sp.setCommit();
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        waitFor("update prompt", () -> latestAlert() != null && message(latestAlert()).startsWith("Versi baru"));
        // The positive button opens the store page and closes home.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("store opened", home::isFinishing);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sellaza.diamond", store.getDataString());
    }

    @Test
    public void J11_unreadableStoredVersionOpensHomeAndProfileWithoutPrompt() {
        Sharedpref sp = new Sharedpref(RuntimeEnvironment.getApplication());
        // The text "null" cannot be read as a version number; the screen must neither prompt nor
        // crash on it.
        sp.setVersi("null");
        sp.setCommit();
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        assertNull(latestAlert());
        // Stored again before the profile opens, so Profil also reads the unreadable value.
        sp.setVersi("null");
        sp.setCommit();
        ((BottomNavigationView) home.findViewById(R.id.btm_nav)).setSelectedItemId(R.id.nav_profile);
        Profil profil = follow(home, Profil.class);
        // With no readable version, Profil hides its update button.
        assertEquals(View.GONE, profil.findViewById(R.id.updateapp).getVisibility());
    }

    @Test
    public void J11_developerOptionsBlockTheScreen() {
        // A device serves this Global setting to Settings.Secure reads too; Robolectric keeps them apart.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // The alert blocks the screen, and its positive button closes it.
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        AlertDialog blocked = latestAlert();
        assertEquals("Developer options have been detected activated, Please disable developer options", message(blocked));
        blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("screen closed", home::isFinishing);
    }

    @Test
    public void J12_buttonsAndBottomBarOpenTheirScreensAndTwoBacksExit() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // Each row pairs a button or bottom-bar id with the screen it must start.
        Object[][] table = {{R.id.fab, Jenisgame.class}, {R.id.tukarpoints, Jenisgame.class}, {R.id.btnspin, Spin.class},
                {R.id.btnspin2, Checkin.class}, {R.id.btninvite, Referal.class}, {R.id.checkin, Lotre.class},
                {R.id.nav_histori, Listvideos.class}, {R.id.nav_board, Leaderboard.class}, {R.id.nav_profile, Profil.class}};
        BottomNavigationView bar = home.findViewById(R.id.btm_nav);
        for (Object[] row : table) {
            int id = (int) row[0];
            // Bottom-bar items are chosen through the bar so its selection listener runs; other
            // ids are clicked.
            if (bar.getMenu().findItem(id) != null) bar.setSelectedItemId(id); else home.findViewById(id).performClick();
            // follow takes each intent, so the next row sees only the one its own click fired.
            follow(home, (Class<? extends Activity>) row[1]);
        }

        // The first back only shows the exit hint; a second back finishes the screen.
        home.onBackPressed();
        assertEquals(" Tekan lagi untuk keluar ", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
