/*
 * Runs a twelve-value prize wheel whose spins are gated by server state and rewarded video ads.
 * eksekusi posts the access token, user id and a value; the reply selects free spins, a wait, or
 * an ad prompt, and sets isSpinning, setujuiklan and the buttons to match. A spin picks a random
 * sector, animates the wheel, reports the landed value through eksekusi and may open a dialog that
 * offers an ad. AppLovin MAX callbacks reload ads, retry failed loads with backoff and enable the
 * ad buttons. A completed video switches the screen to the waiting state and refreshes from the
 * server.
 */
package com.sellaza.diamond.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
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
import com.bumptech.glide.Glide;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Spin extends AppCompatActivity implements MaxRewardedAdListener{
    /**
     * Prize values in wheel order. spinyes derives the paid index as length - (degree + 1), so
     * reordering this array changes which value each rotation pays.
     */
    private static final String[] sector = {"2","20","4","25","8","15","4","40","2","50","5","30"};
    private static final Random random = new Random();
    /**
     * getdegreeforsector fills this before each spin with the end angle for each index: 30, 60 and
     * so on up to 360.
     */
    private static final int[] sectordegres = new int[sector.length];
    ImageView ivWheel,btnspinner;
    CountDownTimer timer;
    Interface mApiInterface;
    Dialog mdialog;
    RotateAnimation rotateAnimation;
    RelativeLayout btnLogin,btnads;
    List<MGiftItem> data = new ArrayList<>();
    Integer jumlah =5 ;
    /**
     * Starts true, so the spin button ignores taps until eksekusi reports at least one free spin
     * and clears it; it becomes true again as soon as a spin starts.
     */
    private Boolean isSpinning = true;
    private int degree = 0;
    private plugin p;
    private Sharedpref sp;
    private TextView token,tiket,posrank;
    private TextView et_email,et_idgames;
    private MediaPlayer mpwin,mpcekc;

    private static final String AD_UNIT_ID = "YourAdUnit";

    private MaxRewardedAd rewardedAd;
    private int retryAttempt;
    ProgressBar pg2;

    /**
     * Set to 1 while a wait is in force or after a video completes, and onAdLoaded leaves the ad
     * buttons disabled while it is 1. eksekusi resets it to 0 when the server reports neither
     * spins nor a wait.
     */
    private int setujuiklan = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        sp = new Sharedpref(this);
        p = new plugin();
        // ADCOLONY CONFIGURATION
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                .setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
        AdColony.configure(this, appOptions,"1");

        mApiInterface = Client.getClient().create(Interface.class);
        mpcekc = MediaPlayer.create(this, R.raw.clickcut);
        mpwin = MediaPlayer.create(this, R.raw.win);
        ivWheel = findViewById(R.id.spinerr);
        btnspinner = findViewById(R.id.btnspin);
        btnLogin = findViewById(R.id.btnLogin);
        tiket       = findViewById(R.id.jumlahtiket);
        token       = findViewById(R.id.token);

        ImageButton back = findViewById(R.id.btn_back);
        posrank = findViewById(R.id.award);
        posrank.setText("-");

        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modal);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog is not cancelable, it closes only through its close button or its ad
        // button, and each of those dismisses it.
        mdialog.setCancelable(false);
        pg2 = mdialog.findViewById(R.id.progressBar);

        TextView cancel = mdialog.findViewById(R.id.btncloses);
        cancel.setOnClickListener(v -> {
            mdialog.dismiss();
        });
        btnads = mdialog.findViewById(R.id.btnads);

        back.setOnClickListener(v -> {
            finish();
        });
        // Checking isSpinning and setting it true at once stops a second tap from starting another
        // spin while the wheel turns. The label is cleared and the click sound plays before
        // spinyes runs.
        btnspinner.setOnClickListener(v -> {
            if(!isSpinning){
                isSpinning = true;
                Glide.with(this)
                        .load(R.drawable.btnoffspin)
                        .fitCenter()
                        .into(btnspinner);
                token.setText("");
                mpcekc.start();
                spinyes();

            }
        });

        // Both ad buttons do nothing when no ad is ready, since each show method checks isReady
        // first. The placement strings "SPIN" and "DOUBLE" are the only difference between the two
        // paths.
        btnLogin.setOnClickListener(v -> {
            showRewardedAd();
        });
        btnads.setOnClickListener(v -> {
            mdialog.dismiss();
            showRewardedAd2();
        });
        // Initialize the SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( this ).setUserIdentifier(sp.getUserId());
        // When initialization finishes, both progress bars are shown and both ad buttons are
        // disabled and greyed. onAdLoaded is the only place that turns them back on.
        AppLovinSdk.initializeSdk( this, configuration -> {
            ProgressBar pb = findViewById(R.id.progressBar);
            pg2 = mdialog.findViewById(R.id.progressBar);
            // AppLovin SDK is initialized, start loading ads
            pb.setVisibility(View.VISIBLE);
            pg2.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
            btnLogin.setBackgroundColor(Color.parseColor("#808B96"));
            btnads.setEnabled(false);
            btnads.setBackgroundColor(Color.parseColor("#808B96"));

        } );

        // Create the ad instance
        rewardedAd = MaxRewardedAd.getInstance( AD_UNIT_ID, this );
        rewardedAd.setListener( this );

        // Load the first ad
        rewardedAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the server refresh each time the screen resumes; the reply sets the labels and
        // decides the button state.
        eksekusi("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpcekc != null) mpcekc.release();
        if (mpwin != null) mpwin.release();
    }
    private void showRewardedAd()
    {
        if (rewardedAd.isReady()) {
            rewardedAd.showAd("First_AdUnit", "SPIN");
        }
    }
    private void showRewardedAd2()
    {
        if (rewardedAd.isReady()) {
            rewardedAd.showAd("First_AdUnit", "DOUBLE");
        }
    }
    private void eksekusi(String st) {
        token.setText("");
        // The access token goes first, then the user id, then the value. The same call reports the
        // landed prize after a spin and also serves plain refreshes.
        mApiInterface.postToken(sp.getTokenakses(),sp.getUserId(),st)
                .enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Only status "1" updates anything; any other status leaves the
                                // screen as it was, with the token label already cleared above.
                                if( String.valueOf(response.body().getStatus()).equals("1")) {
                                    // This local String named token shadows the TextView field,
                                    // which is why the lambdas below write through
                                    // Spin.this.token.
                                    String token = String.valueOf(response.body().getRes().getSpin());
                                    String tiketpp = String.valueOf(response.body().getRes().gettiket());
                                    String posrankpp = String.valueOf(response.body().getRes().getposrank());
                                    String waktunya = String.valueOf(response.body().getRes().getWaktunya());

                                    // Integer.parseInt throws on non-numeric text, including the
                                    // "null" that String.valueOf produces for a null value. The
                                    // catch below swallows the exception, and the remaining
                                    // updates are skipped.
                                    if (Integer.parseInt(posrankpp) > 0 )
                                       posrank.setText(posrankpp);
                                    else
                                       posrank.setText("-");


                                    tiket.setText(tiketpp);
                                    // Branch order matters: available spins take priority over a
                                    // wait, and the ad prompt appears only when both counts are 0
                                    // or less. For example, spin "3" with waktunya "45" still
                                    // enables the wheel.
                                    if (Integer.parseInt(token) > 0 ) {
                                        runOnUiThread(() -> {
                                            Spin.this.token.setText(token + " Free spins");
                                            isSpinning = false;
                                            btnLogin.setVisibility(View.GONE);
                                            Glide.with(Spin.this)
                                                    .load(R.drawable.spinnow)
                                                    .fitCenter()
                                                    .into(btnspinner);
                                        });
                                    }
                                    else if (Integer.parseInt(waktunya) > 0 )
                                    {

                                        // In the wait state, setujuiklan = 1 stops onAdLoaded from
                                        // re-enabling the ad button, which is disabled and greyed
                                        // here.
                                        runOnUiThread(() -> {
                                            setujuiklan = 1;
                                            Spin.this.token.setText("Please wait 60 minutes");
                                            isSpinning = true;
                                            btnLogin.setEnabled(false);
                                            btnLogin.setBackgroundColor(Color.parseColor("#808B96"));
                                            btnLogin.setVisibility(View.VISIBLE);
                                            Glide.with(Spin.this)
                                                    .load(R.drawable.btnoffspin)
                                                    .fitCenter()
                                                    .into(btnspinner);
                                        });
                                    }
                                    else
                                    {
                                        runOnUiThread(() -> {
                                            setujuiklan = 0;
                                            // onAdLoaded ignores its argument, so calling it with
                                            // null re-enables an ad that loaded during an earlier
                                            // wait, which onAdLoaded had left disabled at the
                                            // time.
                                            if (rewardedAd.isReady()) onAdLoaded(null);
                                            Spin.this.token.setText("view video for free spin");
                                            isSpinning = true;
                                            btnLogin.setVisibility(View.VISIBLE);
                                            Glide.with(Spin.this)
                                                    .load(R.drawable.btnoffspin)
                                                    .fitCenter()
                                                    .into(btnspinner);
                                        });
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {
                        runOnUiThread(() -> p.setDialog(Spin.this, "GAGAL KONEKSI KE SERVER" + t.getMessage()));
                    }
                });
    }

    /**
     * The animation is built on a worker thread; only the call that starts it is posted to the UI
     * thread.
     */
    private void spinyes(){

        new Thread(){
            @Override
            public void run() {
                getdegreeforsector();
                // degree is a random index from 0 to 11. The wheel turns 12 full turns plus
                // sectordegres[degree], and the paid value is sector[11 - degree]. For example,
                // degree 0 gives 4320 + 30 = 4350 degrees and pays sector[11] = "30"; degree 11
                // gives 4680 degrees and pays sector[0] = "2".
                degree = random.nextInt(sector.length);
                rotateAnimation = new RotateAnimation(0,sector.length*360+sectordegres[degree],Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation.setDuration(3200);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The landed value is sent to the server first, and then the win sound
                        // plays whatever the amount.
                        eksekusi(sector[(sector.length)-(degree+1)]);
                        mpwin.start();
                        // Values of 15 or less (2, 4, 8, 15, 5, which cover seven of the twelve
                        // sectors) open the dialog showing the amount; larger values show no
                        // dialog.
                        if (Integer.parseInt(sector[(sector.length)-(degree+1)]) <= 15 ) {
                            TextView totalprice = mdialog.findViewById(R.id.totalpriceet);
                            totalprice.setText(sector[(sector.length) - (degree + 1)]);
                            // When the stored ads flag equals "1", the dialog's ad button is
                            // hidden. No code in this activity makes it visible again, so it stays
                            // hidden for later spins.
                            if (sp.getAds().equals("1")) {
                                Spin.this.btnads.setVisibility(View.GONE);
                            }
                            mdialog.show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // View animations must be started on the UI thread, so this is the only call
                // posted back from the worker thread.
                runOnUiThread(() -> ivWheel.startAnimation(rotateAnimation));

            }
        }.start();
    }

    private void getdegreeforsector() {
        // 360 / 12 = 30, so index i gets (i + 1) * 30, from 30 for index 0 up to 360 for index 11.
        // Integer division would drop a remainder if the sector count did not divide 360 evenly.
        int angledegres = 360/sector.length;
        for (int i=0;i<sector.length;i++){
            sectordegres[i] = (i+1)*angledegres;
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {

        // Any load hides both progress bars, but the buttons are enabled only when no wait is in
        // force, that is, when setujuiklan is not 1.
        ProgressBar pb = findViewById(R.id.progressBar);
        pg2 = mdialog.findViewById(R.id.progressBar);
        pb.setVisibility(View.GONE);
        pg2.setVisibility(View.GONE);
        if(setujuiklan !=1 )
        {

            btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
            btnLogin.setEnabled(true);
            btnads.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtn));
            btnads.setEnabled(true);

        }

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Rewarded ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 and later wait 64 s. onAdLoaded resets the counter.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler binds to the looper of the thread running this callback and
        // posts the reload there after the delay.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Rewarded ad failed to display, load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    /**
     * Preloads the next ad once the current one closes, so that onAdLoaded can enable the buttons
     * again.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd) {}

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd)
    {
        // Applies locally, without waiting for the reply, the same waiting state that eksekusi
        // applies when the server reports waktunya above 0.
        setujuiklan = 1;
        this.token.setText("Please wait 60 minutes");
        isSpinning = true;
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundColor(Color.parseColor("#808B96"));
        btnLogin.setVisibility(View.VISIBLE);
        Glide.with(Spin.this)
                .load(R.drawable.btnoffspin)
                .fitCenter()
                .into(btnspinner);
        // Then asks the server for fresh counts; its reply can move the screen into another state,
        // such as free spins.
        eksekusi("");
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {}


}
