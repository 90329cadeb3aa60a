/*
 * Hosts an event game in a WebView and reports its score to the server. onCreate builds the modal
 * dialog, sets up the ad SDKs and the API client, then calls setharga, which configures the
 * WebView and loads the URL from the intent. The page's script calls performClick on the "ok"
 * bridge, and eksekusi sends that score and closes the activity once the server answers. A MAX
 * rewarded ad is preloaded and reloaded with backoff, and its load state enables the dialog's ad
 * button. The static activity field points at the live instance between onCreate and onDestroy.
 */
package com.sellaza.diamond.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebEvent extends AppCompatActivity implements
        MaxRewardedAdListener{

    /**
     * Shared by every MAX listener callback below; it is loaded in onCreate and reloaded after it
     * is hidden, fails to display, or fails to load.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures to size the retry delay; onAdLoaded resets it to zero.
     */
    private int retryAttempt;
    private Button retryButton;
    private WebView webView;
    private AdView mAdView;
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    private long timerMilliseconds;
    /**
     * Set in onCreate and cleared in onDestroy, so anything reading it must expect null once the
     * activity is gone.
     */
    public static Activity activity;
    private boolean gameIsInProgress;
    private Sharedpref sp;
    /**
     * Non-cancelable modal built from act_modal; its title, progress bar and ad button are looked
     * up once in onCreate and later changed by the ad callbacks.
     */
    Dialog mdialog;
    private String chance;
    TextView btncloses;
    TextView judulklaimm;
    ImageView gbrclaim;
    private plugin p;
    /**
     * Label of the rewarded ad being shown, set before showAd so that onUserRewarded can tell
     * which reward arrived.
     */
    private String jenisalokasi;
    BottomSheetDialog sheetDialog;
    RelativeLayout btnads;
    Interface mApiInterface;
    BottomSheetBehavior sheetBehavior;
    /**
     * Decor view of the dialog window, used by onAdLoaded to find the ad button.
     */
    View view;
    View bottom_sheet;
    private CountDownTimer countDownTimer;
    /**
     * pp and pg2 hold the same progress bar from the dialog.
     */
    ProgressBar pp;
    RelativeLayout bt_subscribe;
    ProgressBar pg2;
    View view2;
    private int timeout=0;
    private Boolean menang=false;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webgame);
        webView = findViewById(R.id.mybrowser);
        mAdView = findViewById(R.id.adView);
        activity=this;
        p= new plugin();
        sp=new Sharedpref(this);
        AdColonyAppOptions options = new AdColonyAppOptions().setPrivacyFrameworkRequired("GDPR", true).setPrivacyConsentString("GDPR", "1");
        AdColony.configure(this, options, "1");
        // Retrofit service used by adsclick and eksekusi.
        mApiInterface = Client.getClient().create(Interface.class);
        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modal);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCancelable(false);
        chance=getIntent().getStringExtra("lihat_video");
        btncloses = mdialog.findViewById(R.id.btncloses);
        judulklaimm = mdialog.findViewById(R.id.judulklaim);
        pg2 = mdialog.findViewById(R.id.progressBar);
        btnads = mdialog.findViewById(R.id.btnads);
        view = mdialog.getWindow().getDecorView();
        pp = pg2;
        judulklaimm.setText("OK");
        gbrclaim = mdialog.findViewById(R.id.gbrclaim);
        gbrclaim.setVisibility(View.GONE);
        btncloses.setVisibility(View.GONE);

        // A banner click is reported to the server, and the banner is then hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                adsclick();
                mAdView.setVisibility(View.GONE);
            }

        });

        // Mediation provider and user identifier are set on the SDK instance before initializeSdk
        // is called.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).setUserIdentifier(sp.getUserId());
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        });
        // This activity is the listener, and loading starts at once; onAdLoaded later enables the
        // dialog's ad button.
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_AD_UNIT_ID", this );
        rewardedAd.setListener( this );
        rewardedAd.loadAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Runs last, because it needs mdialog and mAdView to be set up first.
        setharga();
    }

    /**
     * Fire-and-forget report of a banner click with the stored token and user id; both callbacks
     * are empty, so the result and any failure are ignored.
     */
    private void adsclick() {
        mApiInterface.postAdsclick(sp.getTokenakses(),sp.getUserId()).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Does nothing until a load has finished. The label is stored before showAd so the reward
     * callback sees DOUBLEMISSION.
     */
    private void showRewardedAd2() {
        if (rewardedAd.isReady()) {
            jenisalokasi="DOUBLEMISSION";
            rewardedAd.showAd("First_AdUnit","DOUBLEMISSION");
        }
    }

    /**
     * Shows a progress dialog, then posts the user id, token, the intent's event_id extra and the
     * score string unchanged. Retrofit calls onResponse for any HTTP reply, error codes included,
     * so every reply closes the activity; only a network or conversion failure keeps it open.
     */
    private void eksekusi(String score) {
        p.setProgresdialog(this,"","Please wait...");
        mApiInterface.postKirimScore(sp.getUserId(),sp.getTokenakses(),getIntent().getStringExtra("event_id"),score).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                p.stopProgresdialog();
                finish();
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                // The error dialog shows a fixed message followed by the exception text.
                runOnUiThread(() -> p.setDialog(WebEvent.this, "GAGAL KONEKSI KE SERVER" + t.getMessage()));
            }
        });
    }

    /**
     * Destroys the WebView, clears the static reference and detaches the ad listener, so late ad
     * callbacks no longer reach this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        activity = null;
        rewardedAd.setListener(null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setharga() {
        // The banner loads only when the stored admob value parses to zero or less and the
        // emulator flag contains "1". parseInt throws on a non-numeric value.
        if (Integer.parseInt(sp.getAdmob())<=0){
            if (sp.getEmulator().contains("1")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        // These settings must be applied before loadUrl: media may autoplay without a tap, and the
        // page gets JavaScript, DOM storage and database storage.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Exposed to page script as window.ok, so the game submits with ok.performClick(score).
        // WebView calls such methods on its own background thread, not on the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String ex) {

                final TextView judulkl = mdialog.findViewById(R.id.judulklaim);
                final TextView btntampilklaim = mdialog.findViewById(R.id.totalprice);
                eksekusi(ex);

            }
        }, "ok");

        // The default override lets links load inside this WebView. Page-finished and error events
        // are ignored.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }


            @Override
            public void onReceivedError(WebView webView, int i, String description, String failingUrl) {
            }
        });
        // The page address comes from the "url" intent extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public WebEvent() {
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Rewarded ad is ready

        pp.setVisibility(View.GONE);
        // The ad button is found both through the decor view and through the field; both refer to
        // the same dialog button, which gets its active background and is enabled.
        pg2.setVisibility(View.GONE);
        final RelativeLayout btnads = view.findViewById(R.id.btnads);
        btnads.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
        btnads.setEnabled(true);
        this.btnads.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
        this.btnads.setEnabled(true);
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Retry with exponential backoff, capped at 64 seconds
        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: 1 failure waits 2 s, 3 failures wait 8 s, and
        // from the 6th failure on it waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // A Handler without arguments binds to the looper of the calling thread.
        new Handler().postDelayed( () -> rewardedAd.loadAd(), delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {

        // A failed display still uses up the ad, so a new load is started.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // rewarded ad is hidden. Pre-load the next ad

        rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward)
    {
        // Any label other than DELETEMISSION closes the activity; DOUBLEMISSION, set by
        // showRewardedAd2, therefore finishes it.
        if (!jenisalokasi.equals("DELETEMISSION")){
            finish();
        }

    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {

    }

    /**
     * Loads an interstitial and shows it as soon as it arrives. The activity finishes when the ad
     * is dismissed, when it fails to show, or when it fails to load, so every path ends the
     * screen.
     */
    public void loadintersial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.show(WebEvent.this);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                WebEvent.this.finish();
                            }
                                @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                WebEvent.this.finish();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });


                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        WebEvent.this.finish();
                    }
                });
    }



}
