/*
 * Drives the video list, the player, the add-video and own-video screens, the profile and the push
 * service under Robolectric, and checks what the screens show and what the local HTTP backend then
 * holds for the user. Row helpers force a RecyclerView layout so holders exist before rows are
 * read or clicked. Started activities come from the shadow's queue, and each read removes what it
 * returns. watch() leaves the player screen and its WebView in fields the J29 tests read
 * afterwards.
 */
package com.sellaza.diamond;

import static com.sellaza.diamond.SignInTest.click;
import static com.sellaza.diamond.SignInTest.dialogText;
import static com.sellaza.diamond.SignInTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.videos.ListvMyideos;
import com.sellaza.diamond.videos.Listvideos;
import com.sellaza.diamond.videos.MyVideos;
import com.sellaza.diamond.videos.ViewVideos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

import backend.Backend;

public class VideoProfileTest extends JobTest {
    /** Lays the list out and returns one row's view. */
    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_main);
        // An exact 1080 by 20000 pixel size lets the list bind a holder for every row the tests
        // use; a position left unlaid would give a null holder, and itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity a) {
        // Counts adapter items, so it needs no layout, but it throws while the list has no
        // adapter.
        return ((RecyclerView) a.findViewById(R.id.rv_main)).getAdapter().getItemCount();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, checking the view itself before its children, and returns the
        // first match or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Lets the given time pass while the main looper runs. */
    static void pause(long millis) throws InterruptedException {
        // Uses wall-clock time, not Robolectric's scheduler: the main looper is idled about every
        // 20 ms so work that other threads post meanwhile gets run; zero or less returns at once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The address of the next started activity that has one (other starts, e.g. permission requests, are skipped). */
    static String nextLink(Activity a) {
        // getNextStartedActivity removes what it returns, so skipped starts are lost and a link is
        // never returned twice; null when the queue runs out.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (i.getData() != null) return i.getDataString();
        return null;
    }

    Listvideos openVideos() {
        signIn(BUDI, BUDI_TOKEN);
        MenuUtama menu = launch(MenuUtama.class);
        ((BottomNavigationView) menu.findViewById(R.id.btm_nav)).setSelectedItemId(R.id.nav_histori);
        Listvideos list = follow(menu, Listvideos.class);
        // All four rows are indexed later, by J28 and by watch().
        waitFor("the video rows", () -> rows(list) == 4);
        return list;
    }

    @Test
    public void J28_videoListShowsRowsAndOpensUnwatchedVideo() {
        Listvideos list = openVideos();
        View first = row(list, 0), watched = row(list, 1), third = row(list, 2);
        // Durations in seconds show as minutes and seconds: 45 as 00:45, and 125 as 02:05 below.
        assertEquals("00:45", text(first, R.id.timenya));
        assertEquals("20", text(first, R.id.jmlcoin));
        assertEquals("2", text(first, R.id.tiketmenang));
        assertEquals(View.GONE, first.findViewById(R.id.completed).getVisibility());
        assertEquals("02:05", text(third, R.id.timenya));
        assertEquals(View.GONE, third.findViewById(R.id.jmlcoin).getVisibility());
        assertEquals(View.VISIBLE, watched.findViewById(R.id.completed).getVisibility());
        while (shadowOf(list).getNextStartedActivity() != null) { } // earlier starts, e.g. the menu's permission request
        watched.performClick();
        // This check only means something because the loop above emptied the queue.
        assertNull(shadowOf(list).getNextStartedActivity());

        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewVideos.class.getName(), next.getComponent().getClassName());
        assertEquals("Xq3vT8mN2aB", next.getStringExtra("idvideos"));
        assertEquals("45", next.getStringExtra("durasi"));
        assertEquals("Push rank solo to Grandmaster", next.getStringExtra("judul"));
        RecyclerView rv = list.findViewById(R.id.rv_main);
        RecyclerView.ViewHolder recycled = rv.getChildViewHolder(first);
        rv.getAdapter().bindViewHolder(recycled, 2); // the no-coin video in the holder that showed 20 coins
        // The listener must read the holder's current binding: the same view, rebound, now sends
        // the no-coin video's "0" rather than the 20 it first showed.
        first.performClick();
        assertEquals("0", shadowOf(list).getNextStartedActivity().getStringExtra("coin"));

        click(list, R.id.btn_plus);
        follow(list, ListvMyideos.class);
        click(list, R.id.tambahvideo);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnads).performClick();
        follow(list, MyVideos.class);
    }

    /** Opens the last seeded video (30 s) with the given duration and readies its player, as the host does. */
    YouTubePlayerBridge watch(Listvideos list, String seconds) {
        row(list, 3).performClick();
        Intent watch = shadowOf(list).getNextStartedActivity();
        // The countdown follows this durasi, whatever the video's length.
        watch.putExtra("durasi", seconds);
        screen = launch(ViewVideos.class, watch);
        // The host tells the player's receiver that the network is up (a sticky broadcast on a device).
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        web = find(screen.findViewById(R.id.player), WebView.class);
        // Robolectric's WebView shadow keeps each JavaScript interface the app adds, so the bridge
        // the page would call is fetched by name and driven from here.
        YouTubePlayerBridge player = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        // The page's two start-up callbacks, IFrame API ready and then player ready, are sent
        // directly.
        player.sendYouTubeIFrameAPIReady();
        player.sendReady();
        return player;
    }

    /**
     * Set by watch(), and read by the J29 tests after it returns.
     */
    ViewVideos screen;
    WebView web;

    @Test
    public void J29_watchCountsDownWhilePlayingThenRewardsAndOpensYouTube() throws Exception {
        // The seeded video runs 30 s; the countdown is the same at 3 s, which keeps the test short.
        YouTubePlayerBridge player = watch(openVideos(), "3");
        TextView clock = screen.findViewById(R.id.timenya);
        // Buffering alone does not count down: after 1.5 s the clock still shows the full 00:03.
        player.sendStateChange("BUFFERING");
        pause(1500);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:loadVideo('Nb2cV6xS8hJ'"));
        assertEquals("00:03", clock.getText().toString());

        player.sendStateChange("PLAYING");
        player.sendVideoCurrentTime("0.5");
        waitFor("a tick", () -> clock.getText().toString().equals("00:02"));
        player.sendStateChange("PAUSED");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String paused = clock.getText().toString();
        // While paused, the clock holds for two real seconds and the tickets stay at the seeded
        // 2500, so no reward has gone out.
        pause(2000);
        assertEquals(paused, clock.getText().toString());
        assertEquals(2500, backend.user(BUDI).get("tiket").getAsLong());

        player.sendStateChange("PLAYING");
        // Resuming lets the last second run out; then the reward is sent and the video's YouTube
        // page opens as a link.
        player.sendVideoCurrentTime("1.5");
        String[] link = new String[1];
        waitFor("the YouTube link", () -> (link[0] = nextLink(screen)) != null);
        assertEquals("https://www.youtube.com/watch?v=Nb2cV6xS8hJ", link[0]);
        JsonObject budi = backend.user(BUDI);
        // backend.user gives a fresh deep copy: 15 coins over the seeded 1234567, one ticket over
        // 2500, and id "4" in watched.
        assertEquals(1234567 + 15, budi.get("poin").getAsLong());
        assertEquals(2501, budi.get("tiket").getAsLong());
        assertTrue(budi.getAsJsonArray("watched").toString().contains("\"4\""));
        // nextLink consumed the first link, so anything found now would be a second start.
        pause(1500);
        assertNull("sent once", nextLink(screen));
    }

    @Test
    public void J29_unsentViewIsOfferedAgainAndCreditedOnRetry() {
        YouTubePlayerBridge player = watch(openVideos(), "1");
        int port = backend.port();
        // The server stops but its port is kept, so the reward call fails now and the restarted
        // server below answers at the same address.
        backend.stop();
        player.sendStateChange("PLAYING");
        player.sendVideoCurrentTime("0.5");
        waitFor("the retry offer", () -> dialogText() != null && dialogText().startsWith("GAGAL KONEKSI KE SERVER"));
        // Backend.start reads the seed file afresh, putting tickets back at 2500, so 2501 below
        // means the retried reward was credited exactly once.
        backend = Backend.start(port, Path.of("stubs/backend/seed.json"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String[] link = new String[1];
        waitFor("the YouTube link", () -> (link[0] = nextLink(screen)) != null);
        assertEquals(2501, backend.user(BUDI).get("tiket").getAsLong());
    }

    @Test
    public void J30_addVideoChecksPreviewThenSubmits() {
        signIn(BUDI, BUDI_TOKEN);
        MyVideos screen = launch(MyVideos.class);
        EditText url = screen.findViewById(R.id.et_url);
        // The backend's YouTube table has no such id, so the check is refused.
        url.setText("https://www.youtube.com/watch?v=AAAAAAAAAAA");
        click(screen, R.id.btncheck);
        waitFor("the refusal", () -> "URL NOT FOUND".equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();

        url.setText("https://www.youtube.com/watch?v=Qa1sD2fG3hJ");
        click(screen, R.id.btncheck);
        View preview = screen.findViewById(R.id.mypos);
        waitFor("the preview", () -> preview.getVisibility() == View.VISIBLE);
        assertEquals("Budi Plays", text(preview, R.id.tv_nama));
        assertEquals("Ranked tips for beginners", text(preview, R.id.tv_judulvideo));
        assertEquals("500", text(preview, R.id.jmlcoin));
        // The backend joins note lines with "[]"; the newline shows that the screen splits them.
        assertTrue(text(preview, R.id.tv_note).startsWith("Cost: 500 coins\nYour video"));
        url.setText("https://www.youtube.com/watch?v=Qa1sD2fG3hX");
        // One changed character hides the preview without a new check, so it never shows for a URL
        // other than the field's.
        assertEquals("an edited URL is not the checked one", View.GONE, preview.getVisibility());
        url.setText("https://www.youtube.com/watch?v=Qa1sD2fG3hJ");
        click(screen, R.id.btncheck);
        waitFor("the preview", () -> preview.getVisibility() == View.VISIBLE);

        click(screen, R.id.btnads);
        waitFor("the message", () -> dialogText() != null && dialogText().startsWith("Your video has been added"));
        assertEquals("", url.getText().toString());
        assertEquals(View.GONE, preview.getVisibility());
        click(screen, R.id.btn_plus);
        ListvMyideos mine = follow(screen, ListvMyideos.class);
        // The user's one seeded own video, as in J31, plus the one just added.
        waitFor("both videos", () -> rows(mine) == 2);
    }

    @Test
    public void J31_myVideosDeleteRemovesRow() {
        Listvideos list = openVideos();
        click(list, R.id.btn_plus);
        ListvMyideos mine = follow(list, ListvMyideos.class);
        waitFor("the own video", () -> rows(mine) == 1);
        View only = row(mine, 0);
        assertEquals("Active", text(only, R.id.status));
        only.findViewById(R.id.gbrdelete).performClick();
        waitFor("the question", () -> dialogText() != null && dialogText().startsWith("Delete this video ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> rows(mine) == 0);
        // A fresh screen loads the list from the backend again; zero rows once its progress bar
        // hides shows the delete was kept there, not only dropped from the first screen's adapter.
        ListvMyideos again = launch(ListvMyideos.class);
        waitFor("the reload", () -> again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, rows(again));
    }

    @Test
    public void J32_profileShowsAccountOpensTermsMailAndUpdate() {
        signIn(BUDI, BUDI_TOKEN);
        Sharedpref sp = prefs();
        // Name and mail go into shared preferences before the menu opens, so the profile shows
        // these stored values.
        sp.setNama("Budi Santoso");
        sp.setMail("budi@example.com");
        sp.setCommit();
        MenuUtama menu = launch(MenuUtama.class);
        // The profile waits for the menu's stored versi, on which the update button depends, as
        // the end of the test shows.
        waitFor("the menu's answer", () -> !prefs().getVersi().isEmpty());
        ((BottomNavigationView) menu.findViewById(R.id.btm_nav)).setSelectedItemId(R.id.nav_profile);
        Profil profil = follow(menu, Profil.class);
        assertEquals("Budi Santoso", text(profil, R.id.et_nama));
        assertEquals("budi@example.com", text(profil, R.id.et_email));
        assertEquals("BUDI7788", text(profil, R.id.et_idgames));
        assertEquals("1.4.5", text(profil, R.id.etversion));
        assertEquals(View.GONE, profil.findViewById(R.id.updateapp).getVisibility());
        waitFor("the balance", () -> "1.234.567".equals(text(profil, R.id.txtpoint)));

        click(profil, R.id.syaratdanketentuan);
        Website web = follow(profil, Website.class);
        assertEquals("Terms and Conditions", text(web, R.id.page_title));
        assertEquals(backend.url() + "terms", shadowOf((WebView) web.findViewById(R.id.mybrowser)).getLastLoadedUrl());

        click(profil, R.id.komplainulang);
        Intent chooser = shadowOf(profil).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // A stored versi of 146 makes a fresh profile show the update button, whose click opens
        // the app's Play listing by package name.
        sp.setVersi("146");
        sp.setCommit();
        Profil newer = launch(Profil.class);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.updateapp).getVisibility());
        click(newer, R.id.updateapp);
        assertEquals("market://details?id=com.sellaza.diamond", shadowOf(newer).getNextStartedActivity().getDataString());
    }

    @Test
    public void J33_pushPostsNotificationOnDefaultChannel() {
        // setupService creates the service and runs onCreate, so onMessageReceived is called
        // directly, with no message delivered by Firebase.
        Firebase service = Robolectric.setupService(Firebase.class);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle b = new Bundle();
        // The keys are laid out as in a notification message, so the RemoteMessage carries a
        // notification with this title and body.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", "Bonus");
        b.putString("gcm.notification.body", "Double coins today");
        service.onMessageReceived(new RemoteMessage(b));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Default", n.getChannelId());
        assertTrue(nm.getNotificationChannel("Default") != null);
        assertEquals("Bonus", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Double coins today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        nm.cancelAll();
        // After clearing, a data-only message still posts a notification, with empty title and
        // text rather than none.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("jenis", "1").build());
        n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
