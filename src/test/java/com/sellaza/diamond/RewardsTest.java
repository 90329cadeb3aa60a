/*
 * Drives the app's reward screens under Robolectric the way a user would. Each test opens the home
 * menu for a user id and token, then clicks through to the check-in, referral, withdraw, history,
 * leaderboard or QRIS screens. It checks the text shown, the dialogs and toasts raised, the
 * intents started and the coin and ticket totals kept by the test backend. The private helpers
 * handle the waiting: list waits for an adapter with an exact row count, row forces a layout so
 * rows exist as views, and dialog and waitForToast wait for one message.
 */
package com.sellaza.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sellaza.diamond.checkin.Checkin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reward jobs J20-J27, each started from the home screen as a person would. */
public class RewardsTest extends JobTest {

    /**
     * The cast is unchecked, so this throws ClassCastException for a view that is not a TextView
     * and NullPointerException when the view is null.
     */
    private static String text(View v) { return ((TextView) v).getText().toString(); }

    /** Lays the list out (no frames run here) and gives row i. */
    private static View row(RecyclerView rv, int i) {
        // Sizes are exact because no frames run, and the 20000-pixel height is tall enough that
        // the layout manager binds every row these tests read, not only those a real screen would
        // show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // Gives null when position i was not laid out; callers then fail with a
        // NullPointerException in text or performClick.
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private RecyclerView list(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.rv_main);
        // The count must match exactly, so a list that loads more or fewer rows times out instead
        // of passing; the null check covers the time before the screen sets an adapter.
        waitFor(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** Waits for the latest dialog to show the message and returns it. */
    private AlertDialog dialog(String message) {
        // All three conditions are checked on the latest dialog each time, so a dismissed dialog
        // or an older one with the same message does not end the wait; android.R.id.message is the
        // view AlertDialog puts its message in.
        waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message))));
        // Reads the latest dialog again after the wait, so the cast holds only if no newer dialog
        // appeared in between.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void waitForToast(String message) {
        // Only the latest toast is compared, so an earlier toast with the same text no longer
        // counts once another has been shown.
        waitFor("toast " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void J20_checkinCreditsTodaysRewardOnce() {
        // Budi ends at 2510 tickets after the day-3 reward of 10, so he starts at 2500, and a
        // second check-in on the same day must leave 2510 unchanged.
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.btnspin2).performClick();
        Checkin checkin = follow(home, Checkin.class);
        RecyclerView rv = list(checkin, 7);
        assertEquals("Day 1", text(row(rv, 0), R.id.tv_keterangan));
        assertEquals("100", text(row(rv, 0), R.id.tv_hadiah));
        assertEquals("10", text(row(rv, 2), R.id.tv_hadiah)); // day 3: 10 tickets
        // sudahklaim "0": the extra panel shows; its rewarded ad gets no fill, so it stays disabled
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.diclaim).getVisibility());
        assertEquals("EXTRA CHECKIN\n+50 COINS", text(checkin, R.id.claimextra));
        View extra = checkin.findViewById(R.id.btnclaimextra);
        // The extra button's state is read only after the progress bar is gone, so the check sees
        // it after the ad load has ended.
        waitFor("ad load to end", () -> checkin.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, extra.getVisibility());
        assertFalse(extra.isEnabled());

        // The toast, the finishing screen and the stored ticket total together show that the
        // normal check-in was credited.
        checkin.findViewById(R.id.checknormal).performClick();
        waitForToast("Check-in day 3 success: +10 tickets");
        assertTrue(checkin.isFinishing());
        assertEquals(2510, backend.user(BUDI).get("tiket").getAsLong());

        // Reopens check-in from the same home screen to show that a second claim on the same day
        // is answered with a message and adds no tickets.
        home.findViewById(R.id.btnspin2).performClick();
        Checkin again = follow(home, Checkin.class);
        list(again, 7);
        again.findViewById(R.id.checknormal).performClick();
        waitForToast("You have already checked in today. Come back tomorrow!");
        assertEquals(2510, backend.user(BUDI).get("tiket").getAsLong());
    }

    @Test
    public void checkinWithExtraClaimedHidesPanelButStillAnswers() {
        MenuUtama home = home("100000000000000000002", "tok-siti-2b8e4155"); // checked in and extra today
        home.findViewById(R.id.btnspin2).performClick();
        Checkin checkin = follow(home, Checkin.class);
        list(checkin, 7);
        // With the extra already claimed, the diclaim panel is gone, but the normal check-in
        // button is still shown and still answers with the already-checked-in toast.
        assertEquals(View.GONE, checkin.findViewById(R.id.diclaim).getVisibility());
        assertTrue(checkin.findViewById(R.id.checknormal).isShown());
        checkin.findViewById(R.id.checknormal).performClick();
        waitForToast("You have already checked in today. Come back tomorrow!");
    }

    @Test
    public void J21_referralCodeListCopyShareAndRules() {
        // BUDI7788 is Budi's referral code. The same invite message is expected both in the copied
        // clip and in the shared text.
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.btninvite).performClick();
        Referal ref = follow(home, Referal.class);
        assertEquals("BUDI7788", text(ref, R.id.kodereferal));
        RecyclerView rv = list(ref, 2); // Siti and Andi signed up with Budi's code
        assertEquals("SITI RAHMA", text(row(rv, 0), R.id.tv_nama));
        assertEquals("A", text(row(rv, 1), R.id.tv_posisi2)); // Andi has no photo
        assertEquals("1000", text(row(rv, 1), R.id.tv_hadiah));

        String message = "Play and earn free diamonds!\nSign up with my code: BUDI7788\nDownload the app from the Play Store.";
        // Clicking the code copies the whole invite message, not only the code, and shows the
        // "Tautan disalin" toast.
        ref.findViewById(R.id.kodereferal).performClick();
        ClipboardManager clip = (ClipboardManager) ref.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Tautan disalin", ShadowToast.getTextOfLatestToast());

        // Share starts a chooser, and the ACTION_SEND intent sits inside it under EXTRA_INTENT,
        // which is where the message text is checked.
        ref.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(ref).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(message, send.getStringExtra(Intent.EXTRA_TEXT));

        // The rules dialog shows its text in its own R.id.pesan view, not android.R.id.message, so
        // it is read from getLatestDialog directly rather than through the dialog helper.
        ref.findViewById(R.id.carakerja).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertTrue(text(rules.findViewById(R.id.pesan)).startsWith("1. Share your referral code with friends.\n\n2. "));
    }

    @Test
    public void J22_withdrawTypesGridAndWinnersOpenRedeem() {
        // The withdraw grid shows 3 game types in 3 columns, and a winners slider with 3 pages
        // loads beside it.
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.tukarpoints).performClick();
        Jenisgame types = follow(home, Jenisgame.class);
        RecyclerView rv = list(types, 3);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        ViewPager2 winners = types.findViewById(R.id.viewPagerImageSlider);
        waitFor("winners slider", () -> winners.getAdapter() != null && winners.getAdapter().getItemCount() == 3);

        View ml = row(rv, 1);
        assertEquals("Mobile Legends", text(ml, R.id.textjudul));
        // Clicking the Mobile Legends tile starts TukarPoint with string extras: its id "2", its
        // title, "angka" of "0" and a caption that asks for the game ID.
        ml.performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(TukarPoint.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("Mobile Legends", next.getStringExtra("judul"));
        assertEquals("0", next.getStringExtra("angka"));
        assertTrue(next.getStringExtra("caption").startsWith("Enter your Mobile Legends ID"));

        // A second Jenisgame is built so the test can destroy it while keeping a reference.
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // the throw shows that destroying the screen cancelled its slider timer.
        ActivityController<Jenisgame> left = Robolectric.buildActivity(Jenisgame.class).setup();
        // Waits until the screen has created its timer, so the check after destroy is not made
        // against null.
        waitFor("its slider timer", () -> left.get().timer != null);
        left.pause().stop().destroy();
        assertThrows("the slider timer stops with the screen", IllegalStateException.class,
                () -> left.get().timer.schedule(new TimerTask() { public void run() { } }, 1));
    }

    /** Dewi (45.000 coins, 980 tickets) opens Free Fire from the withdraw grid. */
    private TukarPoint openFreeFire() {
        // Uses the fab, a second route from home to the withdraw grid, and then row 0, the Free
        // Fire tile.
        MenuUtama home = home("100000000000000000004", "tok-dewi-9a8b7c6d");
        home.findViewById(R.id.fab).performClick();
        Jenisgame types = follow(home, Jenisgame.class);
        row(list(types, 3), 0).performClick();
        TukarPoint redeem = follow(types, TukarPoint.class);
        // Waits for "45.000", the balance with a dot as thousands separator, so the balance is
        // loaded before any test clicks a reward.
        waitFor("balance", () -> text(redeem, R.id.txtpoint).equals("45.000"));
        return redeem;
    }

    private static int cardColour(View row) {
        // The cast fails if the card's background is anything other than a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.card_view).getBackground()).getColor();
    }

    @Test
    public void J23_redeemLowersBalanceAndOpensHistory() {
        TukarPoint redeem = openFreeFire();
        assertEquals("Free Fire", text(redeem, R.id.tv_judul));
        // White marks the reward within Dewi's 45.000 coins and grey marks the one beyond them.
        RecyclerView rv = list(redeem, 4);
        assertEquals(0xffffffff, cardColour(row(rv, 2)));   // 140 Diamonds: 25.000 coins, 250 tickets
        assertEquals(0xffD5D8DC, cardColour(row(rv, 3)));   // 720 Diamonds: 120.000 coins
        assertEquals("140 Diamonds", text(row(rv, 2), R.id.tv_kode));

        // A four-digit ID is refused with "ID Not Valid!" before any confirmation, while the
        // eight-digit ID reaches the confirmation.
        EditText id = redeem.findViewById(R.id.et_nomortujuan);
        id.setText("1234");
        row(rv, 2).performClick();
        dialog("ID Not Valid!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        id.setText("88776655");
        row(rv, 2).performClick();
        // Confirming takes 25.000 of 45.000 coins and 250 of 980 tickets, leaving 20000 and 730.
        // The screen then finishes into the history, whose only row is the new redeem marked
        // "Process".
        dialog("Are you going to change\n25000 Coins and 250 tickets\nfor 140 gift ?")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("redeem", redeem::isFinishing);
        assertEquals(20000, backend.user("100000000000000000004").get("poin").getAsLong());
        assertEquals(730, backend.user("100000000000000000004").get("tiket").getAsLong());
        Histori history = follow(redeem, Histori.class);
        View first = row(list(history, 1), 0);
        assertEquals("140 Diamonds Free Fire / 25.000 coins", text(first, R.id.tv_deskripsi));
        assertEquals("Process", text(first, R.id.tv_status));
    }

    /** The list was loaded while Dewi could afford 140 Diamonds; meanwhile a redeem elsewhere spent the coins. */
    @Test
    public void redeemRefusedWhenCoinsRanOutShowsServerMessage() throws Exception {
        TukarPoint redeem = openFreeFire();
        RecyclerView rv = list(redeem, 4);
        // A raw POST to livenewreademnew with Dewi's token redeems outside the app, leaving her
        // 20000 coins, so 25.000 were spent. Waiting for the 200 response makes sure it finished
        // before the app sends its own request.
        HttpURLConnection other = (HttpURLConnection) new URL(backend.url() + "livenewreademnew").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("akses_token=tok-dewi-9a8b7c6d&g_id=100000000000000000004&player_id=88776655&readem_id=103"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());
        ((EditText) redeem.findViewById(R.id.et_nomortujuan)).setText("88776655");
        row(rv, 2).performClick();
        dialog("Are you going to change\n25000 Coins and 250 tickets\nfor 140 gift ?")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With only 20000 coins left, the server refuses the 25000 needed. Its message appears in
        // a dialog, the screen stays open and the refused attempt leaves the balance unchanged.
        dialog("Your coins are not enough: 25000 coins needed");
        assertFalse(redeem.isFinishing());
        assertEquals(20000, backend.user("100000000000000000004").get("poin").getAsLong());
    }

    @Test
    public void J24_allWithdrawalsWithInitials() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.fab).performClick();
        Jenisgame types = follow(home, Jenisgame.class);
        // tv_hadiah on the withdraw grid opens the list of all users' withdrawals, and tv_posisi
        // in each row holds the first letter of the name: "B" for Budi Santoso, "R" for Rizky.
        types.findViewById(R.id.tv_hadiah).performClick();
        DetailReadem all = follow(types, DetailReadem.class);
        RecyclerView rv = list(all, 3);
        View latest = row(rv, 0);
        assertEquals("Free Fire", text(latest, R.id.tv_tiket));
        assertEquals("50 Diamonds", text(latest, R.id.tv_status));
        assertEquals("Budi Santoso", text(latest, R.id.tv_nama));
        assertEquals("B", text(latest, R.id.tv_posisi));
        assertEquals("R", text(row(rv, 2), R.id.tv_posisi)); // Rizky
    }

    @Test
    public void J25_historyTabsWithdrawalsAndCoins() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        home.findViewById(R.id.fab).performClick();
        Jenisgame types = follow(home, Jenisgame.class);
        types.findViewById(R.id.tukarpoints).performClick();
        Histori history = follow(types, Histori.class);
        // The history opens on the withdrawals tab, which shows Budi's single redeem with status
        // "Success".
        View w = row(list(history, 1), 0);
        assertEquals("50 Diamonds Free Fire / 10.000 coins", text(w, R.id.tv_deskripsi));
        assertEquals("Success", text(w, R.id.tv_status));

        TabLayout tabs = history.findViewById(R.id.tabnya);
        // Selecting tab 1 reloads the same rv_main with the coin log. There a gain reads "+150
        // coins" and a redeem shows both coins and tickets with minus signs.
        tabs.selectTab(tabs.getTabAt(1));
        RecyclerView rv = list(history, 2);
        assertEquals("CHECK-IN DAY 2", text(row(rv, 0), R.id.tv_deskripsi));
        assertEquals("+150 coins", text(row(rv, 0), R.id.tv_status));
        assertEquals("-10000 coins / -100 tickets", text(row(rv, 1), R.id.tv_status));
    }

    @Test
    public void J26_leaderboardRankPrizesAndDraw() {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        ((BottomNavigationView) home.findViewById(R.id.btm_nav)).setSelectedItemId(R.id.nav_board);
        Leaderboard board = follow(home, Leaderboard.class);
        RecyclerView rv = list(board, 6);
        // Budi's rank, tickets, prizes and the total prize pool are shown in header views, apart
        // from the list of 6 entries.
        TextView rank = board.findViewById(R.id.tv_posisi);
        assertEquals("3", rank.getText().toString()); // Rizky 5200, Putri 3100, Budi 2500
        // The rank text must be 14sp, converted to pixels with the screen's display metrics and
        // compared to within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, board.getResources().getDisplayMetrics()),
                rank.getTextSize(), 0.01);
        assertEquals("2500", text(board, R.id.tv_tiket));
        assertEquals("100000", text(board, R.id.tv_hadiah));
        assertEquals("50", text(board, R.id.tv_hadiahtiket));
        assertEquals("1.500.000", text(board, R.id.totalpriceet));
        // The countdown reads hours of two or three digits, then minutes and seconds of two digits
        // each.
        waitFor("draw countdown", () -> text(board, R.id.waktuundi).matches("\\d{2,3}:\\d\\d:\\d\\d"));
        View top = row(rv, 0);
        assertEquals("RIZKY PRATAMA", text(top, R.id.tv_nama));
        assertEquals("500.000", text(top, R.id.tv_hadiah));

        board.findViewById(R.id.carakerja).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(how.isShowing());
        // The how-to dialog shows its text in its own R.id.note view.
        assertTrue(text(how.findViewById(R.id.note)).startsWith("Collect tickets from missions"));

        ActivityController<Leaderboard> left = Robolectric.buildActivity(Leaderboard.class).setup();
        // Waits until this second leaderboard's countdown has shown a value, so its ticking has
        // started before the screen is destroyed.
        waitFor("its countdown", () -> !text(left.get(), R.id.waktuundi).isEmpty());
        left.pause().stop().destroy();
        String shown = text(left.get(), R.id.waktuundi);
        // Running the main looper 3 seconds past the destroy must leave the text as it was, which
        // shows the countdown's ticking ended with the screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("the countdown stops with the screen", shown, text(left.get(), R.id.waktuundi));
    }

    @Test
    public void J27_qrisAmountFeeAndQrCode() throws Exception {
        MenuUtama home = home(BUDI, BUDI_TOKEN);
        // Tapping the balance opens a sheet dialog, and its cetakdata4 option starts Qris from the
        // home screen.
        home.findViewById(R.id.txtpoint).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.cetakdata4).performClick();
        Qris qris = follow(home, Qris.class);
        EditText amount = qris.findViewById(R.id.txtpoint);
        View pay = qris.findViewById(R.id.lanjutkan);
        // 999 and 100001 both leave pay disabled, while 1075 enables it. The field rewrites itself
        // with dot separators, so "1075" reads back as "1.075".
        amount.setText("999");
        assertFalse(pay.isEnabled());
        amount.setText("100001");
        assertEquals("100.001", amount.getText().toString());
        assertFalse(pay.isEnabled());
        amount.setText("1075");
        assertEquals("1.075", amount.getText().toString());
        // The shown fee of 22 plus the amount of 1075 gives the total of 1097, shown as "1.097".
        assertEquals("22", text(qris, R.id.et_biayalayanan));
        assertEquals("1.097", text(qris, R.id.et_total_harga));
        assertTrue(pay.isEnabled());
        // A long decimal string disables pay, and setting 1075 again enables it, so the button
        // follows the current text each time it changes.
        amount.setText("1.07599999999");
        assertFalse("more digits than any valid amount", pay.isEnabled());
        amount.setText("1075");
        assertTrue(pay.isEnabled());

        pay.performClick();
        // The QR image view appears only after pay is clicked; until then findViewById returns
        // null.
        waitFor("QR code", () -> qris.findViewById(R.id.gbr) != null);
        assertEquals("1.075 Coins", text(qris, R.id.tujuan));
        assertEquals("1.097", text(qris, R.id.total));
        Bitmap qr = ((BitmapDrawable) ((ImageView) qris.findViewById(R.id.gbr)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's pixels go through ZXing's RGBLuminanceSource and HybridBinarizer so
        // QRCodeReader can decode it. The payload carries the raw amount and total, 1075 and 1097,
        // without separators.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("QRIS|1|" + BUDI + "|1075|1097", new QRCodeReader().decode(image).getText());
    }
}
