/*
 * Runs one game mission inside a WebView, with rewarded, banner and interstitial ads gating play
 * and wrapping up the result. A bottom sheet starts each attempt. With chances left it loads the
 * game page directly; otherwise a rewarded ad must be watched first. The page reports its score
 * through the "ok" JavaScript bridge, the result is posted to the server, and a modal dialog then
 * offers to close, replay, or watch an ad to double the reward. The `chance`, `menang` and
 * `jenisalokasi` fields carry state between these steps and the ad callbacks.
 */
package com.sellaza.diamond.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own AppLovin MAX rewarded-ad listener, so the ad lifecycle callbacks below drive
 * button enabling, reloading and what happens after a reward.
 */
public class WebGame extends AppCompatActivity implements MaxRewardedAdListener {
    private WebView webView;
    public static Activity activity;
    private plugin p;
    private Sharedpref sp;
    /**
     * Records which rewarded flow is being shown, "DELETEMISSION" or "DOUBLEMISSION", so
     * onUserRewarded can branch on it.
     */
    private  String jenisalokasi;
    private  CountDownTimer countDownTimer;
    private  boolean gameIsInProgress;
    private  long timerMilliseconds;
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    ImageView gbrclaim;
    RelativeLayout btnads;

    private AdView mAdView;
    TextView btncloses;
    private int timeout = 0;
    TextView judulklaimm;
    Dialog mdialog;
    ProgressBar pg2;
    BottomSheetBehavior sheetBehavior;
    BottomSheetDialog sheetDialog;
    View bottom_sheet;
    ProgressBar pp;
    RelativeLayout bt_subscribe;
    /**
     * Holds the most recently inflated bottom-sheet content; onCreate and onAdLoaded look up its
     * progress bar and button.
     */
    View view,view2;
    /**
     * Remaining chances as a string, first taken from the "lihat_video" extra and refreshed by
     * eksekusi; shoppingad parses it as an int.
     */
    private String chance;
    Interface mApiInterface;
    /**
     * True once the game reported a winning score, and also set when eksekusi cannot read the
     * server reply; it decides what both modal buttons do.
     */
    private Boolean menang = false;
    /**
     * Count of consecutive rewarded-ad load failures, used for the backoff delay and reset on a
     * successful load.
     */
    private int retryAttempt;
    private MaxRewardedAd rewardedAd;
    private Button retryButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webgame);

        webView = findViewById(R.id.mybrowser);
        mAdView = findViewById(R.id.adView);
        activity = this;
        p = new plugin();
        sp = new Sharedpref(this);
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                .setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
        // Registers AdColony with GDPR marked as required and a consent string supplied before any
        // ad request.
        AdColony.configure(this, appOptions, "1");
        mApiInterface = Client.getClient().create(Interface.class);
        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modal);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCancelable(false);
        // Read before shoppingad runs below, because shoppingad parses this value to pick the
        // sheet's label.
        chance = getIntent().getStringExtra("lihat_video");
        btncloses = mdialog.findViewById(R.id.btncloses);
        judulklaimm = mdialog.findViewById(R.id.judulklaim);
        pg2 = mdialog.findViewById(R.id.progressBar);
        // The modal starts in its failure state, with the claim image and close button hidden;
        // performClick reveals them only on a win.
        judulklaimm.setText("OK");
        gbrclaim = mdialog.findViewById(R.id.gbrclaim);
        gbrclaim.setVisibility(View.GONE);
        btncloses.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                adsclick();
                // The banner is hidden after its first click, so each banner can report at most
                // one click.
                mAdView.setVisibility(View.GONE);
            }
        });
        btnads = mdialog.findViewById(R.id.btnads);
        // After a win the ad button shows the double-reward video and is disabled so it cannot be
        // tapped twice; otherwise it reopens the start sheet for another try.
        btnads.setOnClickListener(view->{
           mdialog.dismiss();
           if(menang){
               btnads.setEnabled(false);
               showRewardedAd2();
           }
           else
           shoppingad();
        });
        btncloses.setOnClickListener(view->{
            // After a win, a positive admob setting closes at once; with the emulator flag
            // containing "1", missions "50" and "54" show an interstitial that finishes on
            // dismissal; any other win closes directly.
            if(menang){
                if (Integer.parseInt(sp.getAdmob()) > 0) {
                    finish();
                } else if (sp.getEmulator().contains("1")) {
                    if (Objects.equals(getIntent().getStringExtra("detail_mission_id"), "50")
                            || Objects.equals(getIntent().getStringExtra("detail_mission_id"), "54")) {
                         btncloses.setEnabled(true);
                        loadintersial();
                    } else {
                        finish();
                    }

                } else {
                 finish();
                }
            }
            else
                shoppingad();
        });

        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        shoppingad();
        // Depends on shoppingad having just inflated `view` on the line above.
        pp = view.findViewById(R.id.progressBar);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).setUserIdentifier(sp.getUserId());
        // Once AppLovin is initialised, both ad buttons turn grey (#808B96) and disabled, and the
        // spinners show until onAdLoaded re-enables them.
        AppLovinSdk.initializeSdk(this, configuration -> {
            bt_subscribe.setEnabled(false);
            bt_subscribe.setBackgroundColor(Color.parseColor("#808B96"));
            pp.setVisibility(View.VISIBLE);
            pg2.setVisibility(View.VISIBLE);
            btnads.setEnabled(false);
            btnads.setBackgroundColor(Color.parseColor("#808B96"));
        });
        // A single rewarded-ad instance serves both the "DELETEMISSION" and "DOUBLEMISSION" paths;
        // it is loaded here and reloaded after each hide or display failure.
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_AD_UNIT_ID", this);
        rewardedAd.setListener( this);
        rewardedAd.loadAd();

        MobileAds.initialize(this, initializationStatus -> {

        });

    }
    private void adsclick(){
        // Reports a banner click to the server; success and failure are both ignored.
        mApiInterface.postAdsclick(sp.getTokenakses(), sp.getUserId()).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, final Response<MResponse> response) {
            }
            @Override
            public void onFailure(Call<MResponse> call, final Throwable t) {
            }
        });
    }
    private void showRewardedAd2() {
        // Does nothing when no ad is loaded yet. The flow tag is set before showing so the reward
        // callback knows to finish the activity.
        if ( rewardedAd.isReady() ){
            jenisalokasi = "DOUBLEMISSION";
            rewardedAd.showAd("First_AdUnit", "DOUBLEMISSION");
        }
    }
    private void showRewardedAd() {
        // Same as showRewardedAd2, but tagged so a reward starts the game.
        if ( rewardedAd.isReady() ){
            jenisalokasi = "DELETEMISSION";
            rewardedAd.showAd("First_AdUnit", "DELETEMISSION");
        }
    }
    /**
     * Posts the mission result ("1" win, "0" loss) for the mission id from the intent. A body with
     * status "1" refreshes `chance`; any exception while reading the body sets `menang` true. The
     * modal is shown whether or not the call succeeds.
     */
    private void eksekusi(String status){
        mApiInterface.postTokenSusun(sp.getTokenakses(), sp.getUserId(),getIntent().getStringExtra("detail_mission_id"),status).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, final Response<MResponse> response) {
                if (response.isSuccessful()) {
                    try{
                        if (String.valueOf(response.body().getStatus()).equals("1")) {
                            chance = String.valueOf(response.body().getRes().getlihat_video());
                        }
                    }
                    catch (Exception e){
                        menang = true;
                    }
                }
                // The callback may arrive off the main thread, so showing the dialog is posted to
                // the UI thread.
                runOnUiThread(()-> mdialog.show());
            }
            @Override
            public void onFailure(Call<MResponse> call, final Throwable t) {
                runOnUiThread(()-> {
                    mdialog.show();
                    p.setDialog(WebGame.this, "GAGAL KONEKSI KE SERVER" + t.getMessage());
                });
            }
        });
    }
@Override
    protected void onDestroy(){
        super.onDestroy();
        webView.destroy();
        // Clears the static reference so it does not keep pointing at a destroyed activity.
        activity = null;
        // Detaches this activity from the MAX ad, whose callbacks would otherwise still reach it.
        rewardedAd.setListener(null);
    }

    private void shoppingad() {
        try {
            // A fresh sheet layout is inflated on every call, and `view` is replaced, so later
            // lookups see the current sheet.
            view = getLayoutInflater().inflate(R.layout.bottom_sheetgame, null);

            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            bt_subscribe = view.findViewById(R.id.btnads);

            TextView judulklaim = view.findViewById(R.id.judulklaim);
            bt_subscribe.setOnClickListener(view5 -> {
                // The label set below picks the action: "PLAY" starts the game directly, while any
                // other label shows the rewarded ad first.
                if(judulklaim.getText().toString().toUpperCase().equals("PLAY")){
                    setharga();
                }
                else{
                    showRewardedAd();
                }
                sheetDialog.dismiss();
            });

            TextView btnclose = view.findViewById(R.id.btnclose);
            btnclose.setOnClickListener(view1 -> {
               finish();
            });
            TextView tv_level = view.findViewById(R.id.tv_level);
            tv_level.setText("LEVEL " + getIntent().getStringExtra("level_misi"));
            TextView txtscore = view.findViewById(R.id.txtscore);
            txtscore.setText("Score " + getIntent().getStringExtra("scor_mission"));
            TextView txtchance = view.findViewById(R.id.txtchance);
            txtchance.setText( "Chance " + chance );
            TextView tv_tiket = view.findViewById(R.id.tv_tiket);
            tv_tiket.setText(getIntent().getStringExtra("tiket_misi"));
            ImageView gbrvideo = view.findViewById(R.id.gbrvideo);
            ImageView gbr = view.findViewById(R.id.gbr);
            Glide.with(this).load(getIntent().getStringExtra("gbr")).into(gbr);
            // For example, a chance of "0" shows "Chance 0", "TAKE 2 CHANCES AND PLAY" and the
            // video icon; "3" shows "PLAY" with the icon hidden.
            if (Integer.parseInt(chance) <= 0) {
                txtchance.setText("Chance 0");
                judulklaim.setText("TAKE 2 CHANCES AND PLAY");
                gbrvideo.setVisibility(View.VISIBLE);
            }
            else{
                judulklaim.setText("PLAY");
                gbrvideo.setVisibility(View.GONE);
            }
            sheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            sheetDialog.setContentView(view);
            sheetDialog.setCancelable(false);
            sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            sheetDialog.show();

            // Dropping the reference on dismissal means a closed sheet is not reused; each call
            // builds a new one.
            sheetDialog.setOnDismissListener(dialog -> sheetDialog = null);

        }catch (Exception ex){
        }
    }

    private void setharga() {
        // The banner is requested only when the admob setting is zero or less and the emulator
        // flag contains "1".
        if (Integer.parseInt(sp.getAdmob()) <= 0) {
            if(sp.getEmulator().contains("1")){
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        // Lets the game page autoplay media without a tap and use JavaScript, DOM storage and
        // database storage.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Bridge "ok": the game page reports its final score through performClick
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String cd) {
                TextView judulklaimm = mdialog.findViewById(R.id.judulklaim);
                TextView totalprice = mdialog.findViewById(R.id.totalprice);
                // Compares the reported score against the mission target, both parsed as ints; for
                // example, "120" against "100" wins, while "90" fails.
                if (Integer.parseInt(cd) >= Integer.parseInt(getIntent().getStringExtra("scor_mission"))) {
                    runOnUiThread(() -> {
                        // The game view is torn down before the win is posted and the modal is
                        // switched to its claim state.
                        webView.destroy();
                        eksekusi("1");
                        totalprice.setText("Mission Completed");
                        TextView bbc = mdialog.findViewById(R.id.btncloses);
                        bbc.setText("CLOSE");
                        TextView tiket = mdialog.findViewById(R.id.totalpriceet);
                        tiket.setText(getIntent().getStringExtra("tiket_misi"));
                        gbrclaim.setVisibility(View.VISIBLE);
                        // When the ads setting is "1", the double-reward button is hidden on a
                        // win.
                        if (sp.getAds().equals("1")) {
                          btnads.setVisibility(View.GONE);
                        }
                        judulklaimm.setText("CLAIM +100 TICKETS");
                        bbc.setVisibility(View.VISIBLE);
                        menang = true;
                    });
                } else {
                    menang = false;
                    gbrclaim.setVisibility(View.GONE);
                    judulklaimm.setText("OK");
                    totalprice.setText("Mission Fails");
                    btncloses.setVisibility(View.GONE);
                    eksekusi("0");
                }
            }
        }, "ok");

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs each navigated URL, then defers to the default handling, which returns
                // false so the WebView loads the URL itself.
                System.out.println("memek" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageFinished(WebView view, String url) {

            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }
        });
        // The game page address comes from the "url" extra; the bridge above must be registered
        // before this load for the page to see it.
        webView.loadUrl(getIntent().getStringExtra("url"));

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Loads the next ad as soon as one closes, so another show has an ad ready.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Hides both spinners and re-enables the ad buttons in the current sheet and in the modal,
        // undoing the grey state set after initialisation.
        pp.setVisibility(View.GONE);
        pg2.setVisibility(View.GONE);
        RelativeLayout btnapl = view.findViewById(R.id.btnads);
        btnapl.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
        btnapl.setEnabled(true);
        btnads.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
        btnads.setEnabled(true);
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay doubles per failure and is capped at 2^6 seconds: attempt 1 waits 2 s, attempt
        // 3 waits 8 s, and attempt 6 onward waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A failed display triggers a reload so the next tap has a fresh ad.
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // A reward from the "DELETEMISSION" flow starts the game; any other flow ends the
        // activity.
        if(jenisalokasi.equals("DELETEMISSION")){
            setharga();
        }
        else{
            finish();
        }
    }
    public void loadintersial(){
        // Each outcome ends the activity: dismissal, failure to show, and failure to load all call
        // finish().
        InterstitialAd.load(this,AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show(WebGame.this);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                finish();
            }
        });
    }
}
