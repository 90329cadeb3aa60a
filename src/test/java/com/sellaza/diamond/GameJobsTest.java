/*
 * Drives the game screens end to end under Robolectric: each test either reaches a game through
 * the real home screen and follows the intents it fires, or launches a game screen directly with
 * the extras a row would send. The web page's part is played by calling its JavaScript bridge by
 * reflection, and the ad network's part by calling the screen's listener methods. Outcomes are
 * checked both on screen and in the user records the backend stores.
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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellaza.diamond.Shop.Shop;
import com.sellaza.diamond.game.Battle;
import com.sellaza.diamond.game.Events;
import com.sellaza.diamond.game.Gosok;
import com.sellaza.diamond.game.Lotre;
import com.sellaza.diamond.game.Spin;
import com.sellaza.diamond.game.WebEvent;
import com.sellaza.diamond.game.WebGame;
import com.sellaza.diamond.library.Sharedpref;
import com.skydoves.progressview.ProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Random;

/** Game jobs J13-J19 from the home screen, against the backend stand-in. */
public class GameJobsTest extends JobTest {

    /** The row view at a position of a list, after laying the list out as a screen would. */
    static View row(Activity screen, int listId, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so it is
        // forced into a fixed 1080 by 4000 pixel frame first; a position that is not loaded yet,
        // or falls outside that frame, gives null, which callers poll with waitFor.
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The text of a view in the dialog on screen, or null. */
    static String shown(int id) {
        // Only the newest dialog is looked at: once it is dismissed the answer is null even if an
        // older dialog is still up. The cast expects the id to name a TextView.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Plays the game page's part: it calls ok.performClick(score) on the bridge the screen registered. */
    static void pageReports(WebView web, String score) throws Exception {
        // The bridge is the object the screen registered under the name ok; its method is found by
        // name at runtime, and setAccessible lets the call go through even when the bridge class
        // is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("ok");
        Method m = bridge.getClass().getMethod("performClick", String.class);
        m.setAccessible(true);
        m.invoke(bridge, score);
    }

    @Test
    public void J13_missionGamePassRaisesLevelAndCreditsTickets() throws Exception {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // The first row's label shows the level-2 target only once the mission levels have arrived
        // from the backend, so the test waits for it before clicking.
        waitFor("Tetris Tower at level 2", () -> {
            View r = row(home, R.id.rv_main_new_game, 0);
            return r != null && "Reach 250 points".equals(String.valueOf(((ProgressView) r.findViewById(R.id.ket)).getLabelText()));
        });
        row(home, R.id.rv_main_new_game, 0).performClick();
        WebGame game = follow(home, WebGame.class);

        // The pre-game dialog shows the level, target score and chances, and its btnads button,
        // captioned PLAY, starts play.
        assertEquals("LEVEL 2", shown(R.id.tv_level));
        assertEquals("Score 250", shown(R.id.txtscore));
        assertEquals("Chance 3", shown(R.id.txtchance));
        assertEquals("PLAY", shown(R.id.judulklaim));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnads).performClick();

        WebView web = game.findViewById(R.id.mybrowser);
        // The row's mission id 12 is carried into the game page's address.
        assertEquals(backend.url() + "game/mission?id=12", shadowOf(web).getLastLoadedUrl());
        // 260 is at or above the 250 target, so this play passes the mission.
        pageReports(web, "260");
        waitFor("the result dialog", () -> "Mission Completed".equals(shown(R.id.totalprice)));
        // The pass is stored: mission 1 moves from level 2 to 3, and tickets go from the seeded
        // 2500 to 2540, a gain of 40.
        assertEquals(3, backend.user(BUDI).getAsJsonObject("missions").getAsJsonObject("1").get("level").getAsInt());
        assertEquals(2540, backend.user(BUDI).get("tiket").getAsInt());
    }

    @Test
    public void J13_lowScoreFailsAndSpendsAChance_noChanceAsksForVideo() throws Exception {
        // No home screen runs here, so the session and the ad flags home would store are written
        // directly before WebGame starts.
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        // Mission 12 with a target of 250, 3 chances, at level 2.
        WebGame game = launch(WebGame.class, mission("12", "250", "3", "2"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnads).performClick();
        // 120 is below the 250 target, so this play fails.
        pageReports(game.findViewById(R.id.mybrowser), "120");
        waitFor("the result dialog", () -> "Mission Fails".equals(shown(R.id.totalprice)));
        // The failure costs one chance, 3 down to 2, and leaves the level at 2.
        assertEquals(2, backend.user(BUDI).getAsJsonObject("missions").getAsJsonObject("1").get("chance").getAsInt());
        assertEquals(2, backend.user(BUDI).getAsJsonObject("missions").getAsJsonObject("1").get("level").getAsInt());
        // After the result dialog's button is clicked, the newest dialog shows the reduced count
        // of two chances.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnads).performClick();
        assertEquals("Chance 2", shown(R.id.txtchance));

        // A second seeded user with no chances left: the dialog offers two chances for a video and
        // shows the video image.
        signIn("100000000000000000003", "tok-andi-c4d5e6f7");
        launch(WebGame.class, mission("21", "50", "0", "1"));
        assertEquals("Chance 0", shown(R.id.txtchance));
        assertEquals("TAKE 2 CHANCES AND PLAY", shown(R.id.judulklaim));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.gbrvideo).getVisibility());
    }

    /** The ad flags the home screen stores from missionnew (seeded "0"), for screens started directly. */
    private void homeSettings() {
        Sharedpref sp = new Sharedpref(RuntimeEnvironment.getApplication());
        sp.setAmob("0");
        sp.setAds("0");
        sp.setCommit();
    }

    /** The extras a mission row gives WebGame. */
    private Intent mission(String id, String score, String chance, String level) {
        // The address follows the same game/mission?id= pattern that J13 checks on a home row; the
        // ticket extra is fixed at 40 for any mission.
        return new Intent(RuntimeEnvironment.getApplication(), WebGame.class)
                .putExtra("detail_mission_id", id).putExtra("url", backend.url() + "game/mission?id=" + id)
                .putExtra("lihat_video", chance).putExtra("scor_mission", score).putExtra("tiket_misi", "40")
                .putExtra("level_misi", level).putExtra("gbr", "");
    }

    @Test
    public void J14_battleTileOpensItsGame() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // The tile list is filled from a backend answer, so the first tile is polled for before it
        // is clicked.
        waitFor("the battle tiles", () -> row(home, R.id.rv_mainbawah, 0) != null);
        row(home, R.id.rv_mainbawah, 0).performClick();
        Battle battle = follow(home, Battle.class);
        // Battle loads the tile's address unchanged; the first seeded tile's ends in id=1.
        assertEquals(backend.url() + "game/battle?id=1", shadowOf((WebView) battle.findViewById(R.id.mybrowser)).getLastLoadedUrl());
    }

    @Test
    public void J15_spinLandsOnSectorAndCreditsPrize() throws Exception {
        // The host plays the app's sounds (Robolectric's media player needs to be told they exist).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.btnspin).performClick();
        Spin spin = follow(home, Spin.class);
        waitFor("free spins", () -> text(spin.getWindow().getDecorView(), R.id.token).equals("3 Free spins"));
        // Fixes the draw of the wheel: degree 1 lands on sector[12 - 2], the "5" sector.
        Field f = Spin.class.getDeclaredField("random");
        f.setAccessible(true);
        // Finds the smallest seed whose first nextInt(12) is 1 and reseeds the screen's static
        // Random with it, so the spin's first draw from that Random repeats 1.
        long seed = 0;
        while (new Random(seed).nextInt(12) != 1) seed++;
        ((Random) f.get(null)).setSeed(seed);

        // The click starts the wheel's animation; the four seconds of looper time that follow run
        // the animation and whatever it schedules without any real waiting.
        spin.findViewById(R.id.btnspin).performClick();
        ImageView wheel = spin.findViewById(R.id.spinerr);
        waitFor("the wheel to turn", () -> wheel.getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Spins fall from 3 to 2, and tickets go from the seeded 2500 to 2505, the 5 sector's
        // prize.
        waitFor("the prize to be credited", () -> backend.user(BUDI).get("spin").getAsInt() == 2);
        assertEquals(2505, backend.user(BUDI).get("tiket").getAsInt());
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        // The prize dialog names the same sector the fixed draw chose.
        assertEquals("5", text(prize.getWindow().getDecorView(), R.id.totalpriceet));
        waitFor("the spins left", () -> text(spin.getWindow().getDecorView(), R.id.token).equals("2 Free spins"));
    }

    @Test
    public void J15_noSpinsLeftShowsWaitOrVideoText() {
        // This seeded user has no spins and must wait; the text is polled because it only arrives
        // with the backend's answer.
        signIn("100000000000000000003", "tok-andi-c4d5e6f7");
        Spin andi = launch(Spin.class);
        waitFor("the wait text", () -> text(andi.getWindow().getDecorView(), R.id.token).equals("Please wait 60 minutes"));
        // This user also has no spins but may watch a video instead, and for that the btnLogin
        // button is shown.
        signIn("100000000000000000002", "tok-siti-2b8e4155");
        Spin siti = launch(Spin.class);
        waitFor("the video text", () -> text(siti.getWindow().getDecorView(), R.id.token).equals("view video for free spin"));
        assertEquals(View.VISIBLE, siti.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void J15_networkFailureShowsConnectionError() {
        signIn(BUDI, BUDI_TOKEN);
        // Set after signIn but before the screen starts, so Client builds a new Retrofit for this
        // local address, where the connection is expected to fail; the next test's setup puts the
        // backend's address back.
        System.setProperty("backend.url", "http://127.0.0.1:1/");
        launch(Spin.class);
        // String.valueOf turns a missing dialog's null into the text "null", so startsWith can run
        // on every pass of the wait.
        waitFor("the connection error", () -> String.valueOf(shown(android.R.id.message)).startsWith("GAGAL KONEKSI KE SERVER"));
    }

    @Test
    public void J16_eventsListShowsLiveAndEndedRowsAndOpensEvent() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // The checkin button opens the events list.
        home.findViewById(R.id.checkin).performClick();
        Lotre lotre = follow(home, Lotre.class);
        // Three events are seeded; waiting for position 2 makes sure all rows are bound before any
        // is read.
        waitFor("the events", () -> row(lotre, R.id.rv_main_new_game, 2) != null);
        View live = row(lotre, R.id.rv_main_new_game, 0), ended = row(lotre, R.id.rv_main_new_game, 1);
        // Row 0 is a live event and row 1 an ended one, each with its own status and player
        // caption.
        assertEquals("Weekend Tetris Cup", text(live, R.id.tv_nama));
        assertEquals("LIVE", text(live, R.id.tv_status));
        assertEquals("2 playing", text(live, R.id.tv_total_players));
        // Thousands are grouped with a dot, so 100000 shows as 100.000.
        assertEquals("100.000", text(live, R.id.tv_total_coin));
        assertEquals("Rizky Pratama", text(live, R.id.tvjuarast));
        assertEquals("800", text(live, R.id.tvhgiht));
        assertEquals("end", text(ended, R.id.tv_status));
        assertEquals("4 played", text(ended, R.id.tv_total_players));
        // The winner badge shows on the ended row and is gone on row 2.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.bgjuara).getVisibility());
        assertEquals(View.GONE, row(lotre, R.id.rv_main_new_game, 2).findViewById(R.id.bgjuara).getVisibility());

        // peekNextStartedActivity reads the intent without taking it, so follow can still take and
        // start it afterwards.
        live.performClick();
        Intent next = shadowOf(lotre).peekNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Weekend Tetris Cup", next.getStringExtra("nama"));
        follow(lotre, Events.class);
    }

    /** The extras an events row gives Events. */
    private Intent event(String id, String status, String name) {
        // The url extra here is an image address, not a game page.
        return new Intent(RuntimeEnvironment.getApplication(), Events.class)
                .putExtra("id", id).putExtra("status", status).putExtra("nama", name)
                .putExtra("url", backend.url() + "img/event.png");
    }

    @Test
    public void J17_eventShowsScoreBoardAndPlayOpensGame() {
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        // Built through a controller instead of launch, so the test can later pause and resume
        // this same activity.
        ActivityController<Events> screen = Robolectric.buildActivity(Events.class, event("1", "1", "Weekend Tetris Cup")).setup();
        Events events = screen.get();
        // PLAY (2) means two plays are left for this user in this event.
        waitFor("the event", () -> text(events.getWindow().getDecorView(), R.id.txtplay).equals("PLAY (2)"));
        assertEquals("450", text(events.getWindow().getDecorView(), R.id.tv_score));
        // Only the start of the countdown is compared, because its minutes and seconds keep moving
        // while the screen loads.
        assertTrue(text(events.getWindow().getDecorView(), R.id.tv_hadiah).startsWith("2 DAY 23:5"));
        waitFor("the board", () -> row(events, R.id.rv_main, 2) != null);
        assertEquals("RIZKY PRATAMA", text(row(events, R.id.rv_main, 0), R.id.tv_nama));
        assertEquals("SCORE : 450", text(row(events, R.id.rv_main, 1), R.id.tv_tiket));

        // The game start is polled for, because it does not happen within the click itself.
        events.findViewById(R.id.btnLogin).performClick();
        waitFor("the game", () -> shadowOf(events).peekNextStartedActivity() != null);
        WebEvent game = follow(events, WebEvent.class);
        assertEquals(backend.url() + "game/event?id=1", shadowOf((WebView) game.findViewById(R.id.mybrowser)).getLastLoadedUrl());
        // Resuming makes the screen load the event again, and the play just started has used one
        // of the two chances.
        screen.pause().resume();
        waitFor("one chance left", () -> text(events.getWindow().getDecorView(), R.id.txtplay).equals("PLAY (1)"));
    }

    @Test
    public void J17_eventCountdownRunsOnceAndStopsWithTheScreen() {
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        ActivityController<Events> screen = Robolectric.buildActivity(Events.class, event("1", "1", "Weekend Tetris Cup")).setup();
        TextView left = screen.get().findViewById(R.id.tv_hadiah), play = screen.get().findViewById(R.id.txtplay);
        waitFor("the countdown", () -> left.getText().toString().startsWith("2 DAY"));
        // A resume loads the event a second time; the test after it checks that the countdown was
        // not started twice.
        screen.pause().resume();
        waitFor("the event again", () -> play.getText().toString().equals("PLAY (2)"));
        // After destroy the text is cleared and three seconds of looper time pass; any countdown
        // tick still scheduled would write the text again and fail the check.
        screen.pause().stop().destroy();
        left.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", left.getText().toString());
    }

    @Test
    public void J17_endedEventWithUnclaimedPrizeShowsClaimDialog() {
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        // Event 2 is launched with status 2, an ended event.
        Events events = launch(Events.class, event("2", "2", "Bubble Blast Showdown"));
        // The claim dialog shows a prize of 10000.
        waitFor("the claim dialog", () -> "10000".equals(shown(R.id.totalpriceet)));
        assertEquals(View.GONE, events.findViewById(R.id.btnLogin).getVisibility());
        // Claiming adds 10000 to the seeded 1234567 points and closes the event screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnads).performClick();
        waitFor("the claim", events::isFinishing);
        assertEquals(1234567 + 10000, backend.user(BUDI).get("poin").getAsInt());
    }

    @Test
    public void J18_eventGameScoreReachesTheBoard() throws Exception {
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        Events events = launch(Events.class, event("1", "1", "Weekend Tetris Cup"));
        waitFor("the event", () -> text(events.getWindow().getDecorView(), R.id.txtplay).equals("PLAY (2)"));
        events.findViewById(R.id.btnLogin).performClick();
        waitFor("the game", () -> shadowOf(events).peekNextStartedActivity() != null);
        WebEvent game = follow(events, WebEvent.class);
        // After a score of 900, BUDI's row comes first on the board and his own score reads 900.
        pageReports(game.findViewById(R.id.mybrowser), "900");
        // The game screen finishes once it has sent the score.
        waitFor("the score to be sent", game::isFinishing);

        // A new Events screen is launched so the board is loaded from the backend again.
        Events again = launch(Events.class, event("1", "1", "Weekend Tetris Cup"));
        waitFor("the board", () -> row(again, R.id.rv_main, 0) != null
                && text(row(again, R.id.rv_main, 0), R.id.tv_nama).equals("BUDI SANTOSO"));
        assertEquals("SCORE : 900", text(row(again, R.id.rv_main, 0), R.id.tv_tiket));
        assertEquals("900", text(again.getWindow().getDecorView(), R.id.tv_score));
    }

    @Test
    public void J18_rewardedAdLoadedAfterStart() {
        signIn(BUDI, BUDI_TOKEN);
        homeSettings();
        // Launched directly with the extras an event's play button gives WebEvent.
        WebEvent game = launch(WebEvent.class, new Intent(RuntimeEnvironment.getApplication(), WebEvent.class)
                .putExtra("url", backend.url() + "game/event?id=1").putExtra("event_id", "1"));
        // The ad network's part: it reports the loaded rewarded ad to the listener.
        game.onAdLoaded(null);
        // A loaded rewarded ad must not close the game screen.
        assertFalse(game.isFinishing());
    }

    @Test
    public void J19_luckyCodeOpensScratchCardThatReveals() {
        signIn(BUDI, BUDI_TOKEN);
        Shop shop = launch(Shop.class);
        // Three lucky items are seeded; waiting for position 2 makes sure the list is bound.
        waitFor("the lucky items", () -> row(shop, R.id.rv_main, 2) != null);
        // Clicking the first item opens the lucky-code dialog under that item's title.
        row(shop, R.id.rv_main, 0).performClick();
        assertEquals("Lucky 50 Diamonds", shown(R.id.judullucky));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.password);
        assertEquals("Enter your 6-character lucky code", code.getHint().toString());
        // A 5-character code is refused: the dialog stays and nothing is started.
        code.setText("AB12C");
        dialog.findViewById(R.id.btnShare).performClick();
        assertNull(shadowOf(shop).peekNextStartedActivity());
        // Six characters are accepted: the dialog closes and the scratch card is started with the
        // item's scratch image.
        code.setText("AB12CD");
        dialog.findViewById(R.id.btnShare).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(shop).peekNextStartedActivity();
        assertEquals(backend.url() + "img/scratch-50dm.png", next.getStringExtra("gambar"));

        Gosok card = follow(shop, Gosok.class);
        ImageView prize = card.findViewById(R.id.gbr);
        // The prize image loads in the background, and the scratch view needs a real size before
        // touches can land on it.
        waitFor("the prize image", () -> prize.getDrawable() != null);
        View scratch = card.findViewById(R.id.scratch_view);
        waitFor("the card laid out", () -> scratch.getWidth() > 0);
        // Sweeps an 11 by 11 grid of move events over the whole card, in tenths of its width and
        // height from 0 to the far edges.
        for (float y = 0; y <= scratch.getHeight(); y += scratch.getHeight() / 10f) {
            for (float x = 0; x <= scratch.getWidth(); x += scratch.getWidth() / 10f) {
                scratch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The toast text is compared exactly as the app writes it.
        assertEquals("Reveled", ShadowToast.getTextOfLatestToast());
    }
}
