/*
 * Shows one event and lets the user play, wait out a cooldown or claim a prize. Each onResume runs
 * getsaldo, which fetches the event and sets the shared fields chance, penambahan and urlgame,
 * fills the leaderboard and instructions, and starts the event-end countdown. The play button then
 * either posts postbermain and opens WebEvent (chance above 0), or saves a new cooldown time
 * through tambahjam and shows a rewarded ad that opens WebEvent when watched. With status "2", an
 * unclaimed positive score opens a prize dialog whose button posts postclaimevent and closes the
 * screen. The play button stays disabled until getsaldo's response or hitungmundur's countdown
 * enables it.
 */
package com.sellaza.diamond.game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.RecyclerViewAdapterBoardEvent;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MaxRewardedAdListener so the MAX rewarded ad reports its lifecycle here;
 * onRewardedVideoCompleted is where that ad path opens the game.
 */
public class Events extends AppCompatActivity implements MaxRewardedAdListener {

    private MediaPlayer mpwin,mpcekc;

    Integer jumlah = 5;
    /**
     * Starts at 1 but getsaldo overwrites it with the server's "chance" value; 0 sends a tap
     * through tambahjam and the rewarded-ad path instead of bermain.
     */
    private int chance = 1;

    Interface mApiInterface;
    private Sharedpref sp;
    private plugin p;

    Dialog mdialog,mdialog2;
    private final static String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    AdLoader adLoader;
    ImageView gbrevent,gbrvideo;
    private TextView alreadyclaim;
    RelativeLayout btnLogin;
    private TextView tv_score,tv_hadiah,txtplay,leaderboardnya;

    RecyclerViewAdapterBoardEvent adapter;
    ImageView posisi;
    private TextView totalpriceet,pesan;
    private final static String[] sector = {"2", "20", "4", "25", "8", "15", "4", "40", "2", "50","5","30"};
    private final static int[] sectordegres = new int[sector.length];
    private Boolean isSpinning = true;
    RotateAnimation rotateAnimation;
    /**
     * Minutes that tambahjam adds to the current time for the next cooldown; the default 5 is
     * replaced by the server's "penambahan" field in getsaldo.
     */
    private int penambahan=5;

    /**
     * Event-end countdown created by start; ct is the separate cooldown countdown created by
     * hitungmundur, and onDestroy cancels both.
     */
    CountDownTimer timer;
    /**
     * AdMob rewarded ad set by loadads when it loads, and cleared on load failure or once shown,
     * so each loaded ad is shown at most once.
     */
    private RewardedAd mRewardedAd;
    private ShimmerFrameLayout container2;

    private TextView tiket,token;
    private int degree = 0;
    /**
     * Stays empty until getsaldo reads "url_game"; every path into WebEvent passes it as the "url"
     * extra.
     */
    private String urlgame = "";
    /**
     * True from ct's first tick until its onFinish, so hitungmundur knows whether an earlier
     * cooldown timer must be cancelled.
     */
    boolean isRunning=false;
    private AdView mAdView;
    private ImageView carakerja;
    List<MBoard> data = new ArrayList<>();
    CountDownTimer ct;

    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive MAX load failures to set the retry delay; onAdLoaded resets it to 0.
     */
    private int retryAttempt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);
        sp = new Sharedpref(this);
        p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
        mpcekc = MediaPlayer.create(this, R.raw.clickcut);
        mpwin = MediaPlayer.create(this, R.raw.win);
        gbrevent = findViewById(R.id.gbrevent);
        gbrvideo = findViewById(R.id.gbrvideo);
        btnLogin = findViewById(R.id.btnLogin);
        tv_score = findViewById(R.id.tv_score);
        tv_hadiah = findViewById(R.id.tv_hadiah);
        alreadyclaim = findViewById(R.id.alreadyclaim);
        txtplay=findViewById(R.id.txtplay);

        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modal_event);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the btnads button is the only way out of the prize dialog.
        mdialog.setCancelable(false);
        RelativeLayout btnads = mdialog.findViewById(R.id.btnads);
        totalpriceet = mdialog.findViewById(R.id.totalpriceet);
        posisi = mdialog.findViewById(R.id.posisi);

        btnads.setOnClickListener(view14 -> {
            // The button is disabled before the claim is posted so a second tap cannot send a
            // second claim; eksekusi then closes the activity either way.
            btnads.setEnabled(false);
            mdialog.dismiss();
            eksekusi();

        });

        mAdView = findViewById(R.id.adView);

        // A banner click is reported to the server through adsclick, and the banner is hidden
        // afterwards.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                adsclick();
                mAdView.setVisibility(View.GONE);
            }
        });

        tiket=findViewById(R.id.jumlahtiket);
        container2 = findViewById(R.id.shimmer_view_container2);
        token=findViewById(R.id.token);
        leaderboardnya=findViewById(R.id.leaderboardnya);

        final ImageView topback = findViewById(R.id.btn_back);

        // Reads the "url", "nama", "status" and "id" extras; "status" is compared with equals, so
        // getStringExtra returning null for a missing extra would throw here and again in
        // getsaldo.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(gbrevent);
        leaderboardnya.setText("EVENT "+getIntent().getStringExtra("nama"));

        topback.setOnClickListener(v -> finish());

        MobileAds.initialize(this, initializationStatus -> {

        });

        // The play button starts disabled with the offline background; only getsaldo's chance
        // branch or hitungmundur's finish enables it again.
        btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtnoffline));
        btnLogin.setEnabled(false);

        if(getIntent().getStringExtra("status").equals("2")){
            btnLogin.setVisibility(View.GONE);
        }

        // The button is hidden and disabled at once so a second tap cannot start another request
        // or ad while the first is pending.
        btnLogin.setOnClickListener(v -> {

            txtplay.setText("WAIT...");
            btnLogin.setVisibility(View.GONE);
            btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtnoffline));
            btnLogin.setEnabled(false);

            if(chance==0){

                // The new cooldown time is saved before any ad is shown, so the next getsaldo
                // finds it through hitungmundur even if the ad never finishes.
                tambahjam();

                // Ad choice order: the AdMob ad if loaded, else the MAX ad if ready, else the game
                // opens with no ad.
                if(mRewardedAd!=null){
                    // Server-side verification gets the custom data and the user id, and must be
                    // set before show for the reward callback to carry them.
                    ServerSideVerificationOptions options =
                            new ServerSideVerificationOptions.Builder()
                                    .setCustomData("SCOREMISSION")
                                    .setUserId(sp.getUserId())
                                    .build();
                    mRewardedAd.setServerSideVerificationOptions(options);
                    // The game opens only from the earned-reward callback, so closing the ad early
                    // does not open WebEvent.
                    mRewardedAd.show(this, rewardItem -> {
                        Intent intent = new Intent(this, WebEvent.class);
                        intent.putExtra("url",urlgame);
                        intent.putExtra("event_id",getIntent().getStringExtra("id"));
                        startActivity(intent);
                    });
                }else{
                    // The MAX path opens the game later, in onRewardedVideoCompleted, not here.
                    if (rewardedAd.isReady()) {
                        rewardedAd.showAd("First_AdUnit","EVENTGAME");
                    }else{
                        Intent intent = new Intent(this, WebEvent.class);
                        intent.putExtra("url",urlgame);
                        intent.putExtra("event_id",getIntent().getStringExtra("id"));
                        startActivity(intent);
                    }
                }

            }else{
                bermain();
            }
        });
        // The banner loads only when getAdmob parses to 0 or less and getEmulator contains "1"; a
        // non-numeric getAdmob value makes Integer.parseInt throw.
        if(Integer.parseInt(sp.getAdmob())>0){

        }else{
            if(sp.getEmulator().contains("1")){
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            }
        }

        // AppLovin gets its mediation provider and user id before the MAX rewarded ad is created;
        // loadAd starts the first load and any failure retries through onAdLoadFailed.
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.getInstance(this).setUserIdentifier(sp.getUserId());

        AppLovinSdk.initializeSdk( this, configuration -> {

        } );

        rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID", this );
        rewardedAd.setListener(this);
        rewardedAd.loadAd();

        MobileAds.initialize(this);
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        // Every native ad this loader delivers is placed into the template inside the prize
        // dialog; loadadnat triggers the request when that dialog opens.
        adLoader = builder.forNativeAd(
                ad -> {
                    // Show the ad.

                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();

                    TemplateView template = mdialog.findViewById(R.id.my_template);
                    template.setStyles(styles);

                    template.setNativeAd(ad);

                })
                .build();

        // Instructions dialog: carakerja opens it and getsaldo fills its pesan text from
        // "carakerjanya"; the share button is hidden here.
        mdialog2 = new Dialog(this);
        mdialog2.setContentView(R.layout.act_modalpesan);
        mdialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mdialog2.setCancelable(true);

        carakerja=findViewById(R.id.carakerja);
        carakerja.setOnClickListener(view -> mdialog2.show());

        final ImageView topback2 = mdialog2.findViewById(R.id.btn_back);
        final ImageView images = mdialog2.findViewById(R.id.imglogo);
        Glide.with(Events.this).load(getResources().getDrawable(R.drawable.ic_question_mark_circle_svgrepo_com)).into(images);
        pesan=mdialog2.findViewById(R.id.pesan);
        topback2.setOnClickListener(v -> mdialog2.dismiss());

        RelativeLayout share = mdialog2.findViewById(R.id.btnShare);
        share.setVisibility(View.GONE);


    }


    /**
     * Counts down from now to the time string saved by tambahjam (sp.getWatu, same pattern), then
     * re-enables play. Example: saved 12:05:00 and now 12:02:30 give jumlahdetik 150, and the
     * first tick shows "PLAY IN 02:30". A saved time already past gives a non-positive duration,
     * which makes CountDownTimer call onFinish at once. An empty saved string enables play
     * straight away.
     */
    private void hitungmundur() throws ParseException {
        if(!Objects.equals(sp.getWatu(), "")){
            // getsaldo runs on every resume, so an earlier cooldown timer is cancelled first to
            // keep two timers from writing to txtplay.
            if (isRunning){
                ct.cancel();
                ct = null;
                txtplay.setText("00:00:00");
            }

            Calendar cal1 = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cal1.add(Calendar.MINUTE,  5);

            Date datetime = df.parse(sp.getWatu());
            Date CurrentDate = new Date();
            int jumlahdetik =(int) ((datetime.getTime() - CurrentDate.getTime()) / 1000);

            ct = new CountDownTimer(jumlahdetik * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isRunning=true;
                    NumberFormat f = new DecimalFormat("00");
                    // Only minutes mod 60 and seconds are shown, so 3700 seconds left appears as
                    // 01:40.
                    long min = (millisUntilFinished / 60000) % 60;
                    long sec = (millisUntilFinished / 1000) % 60;
                    txtplay.setText( "PLAY IN "+f.format(min) + ":"+f.format(sec));
                }

                @Override
                public void onFinish() {
                    // Finishing the cooldown is what makes the disabled button tappable again on
                    // the no-chance path.
                    btnLogin.setEnabled(true);
                    btnLogin.setBackground(ContextCompat.getDrawable(Events.this, R.drawable.bgbtn));
                    txtplay.setText("PLAY AGAIN");
                    isRunning=false;
                }
            }.start();
        }else{
            btnLogin.setEnabled(true);
            btnLogin.setBackground(ContextCompat.getDrawable(Events.this, R.drawable.bgbtn));
            txtplay.setText("PLAY AGAIN");
            isRunning=false;
        }

    }

    /**
     * Saves now plus penambahan minutes in the pattern hitungmundur parses. Example: at 10:00:00
     * with penambahan 5 it stores the date with 10:05:00. setCommit follows so the value is still
     * there on the next getsaldo.
     */
    private void tambahjam(){
        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        cal1.add(Calendar.MINUTE,  penambahan);
        Date datetime = cal1.getTime();
        sp.setwaktu(df.format(datetime));
        sp.setCommit();
    }

    /**
     * Called from getsaldo only when chance is 0, so the AdMob rewarded ad is loaded in time for
     * the no-chance tap; the result arrives asynchronously in mRewardedAd.
     */
    private void loadads(){
        MobileAds.initialize(this, initializationStatus -> {

            for (String adapterClass : initializationStatus.getAdapterStatusMap().keySet()) {
            }

            // Start loading ads here...
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            // The reference is cleared as soon as the ad shows, so the click
                            // handler moves to the MAX or direct path until loadads runs again on
                            // a later resume.
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    mRewardedAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                }
                            });

                        }
                    });
        });
    }

    /**
     * Reports a banner click with the access token and user id; both response and failure are
     * ignored.
     */
    private void adsclick(){

        Call<MResponse> checks = mApiInterface.postAdsclick(sp.getTokenakses(),sp.getUserId());
        checks.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> callback, Response<MResponse> response){
            }
            @Override
            public void onFailure(Call<MResponse> call, Throwable t){

            }
        });
    }

    /**
     * Shows the time left as days and h:m:s, each unit taken out before the next. Example:
     * 90061000 ms gives 1 day, leaving 3661000 for 1 hour, 61000 for 1 minute and 1 second: "1 DAY
     * 01:01:01". The delay argument is the tick interval.
     */
    public void start(long duration, int delay) {
        // Only one event countdown runs: the one from an earlier response is cancelled first.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(duration, delay) {

            public void onTick(long millisUntilFinished) {
                long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                NumberFormat f = new DecimalFormat("00");

                tv_hadiah.setText(days+" DAY " + f.format(hours) + ":" + f.format(minutes) + ":" + f.format(seconds));
            }

            // When the event time runs out the play button is hidden.
            public void onFinish() {
                btnLogin.setVisibility(View.GONE);
            }

        }.start();

    }

    /**
     * Runs on every return to the screen, including coming back from WebEvent, so score, chance
     * and the board are fetched fresh after each game.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getsaldo();
    }

    /**
     * Cancels both countdowns so they cannot update views after the activity is gone, and frees
     * the two MediaPlayer instances.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        if (ct != null) ct.cancel();
        if (mpwin != null) mpwin.release();
        if (mpcekc != null) mpcekc.release();
    }

    /**
     * Requests one native ad through the adLoader built in onCreate; the ad goes into the prize
     * dialog's template.
     */
    private void loadadnat(){
        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);

    }

    /**
     * Posts a play with user id, token and event id, then opens WebEvent on any HTTP response,
     * including non-success codes; a network failure closes the activity.
     */
    private void bermain() {

        p.setProgresdialog(Events.this, "", "Please wait...");
        Call<MResponse> checks = mApiInterface.postbermain(sp.getUserId(), sp.getTokenakses(), getIntent().getStringExtra("id"));
        checks.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> callback, Response<MResponse> response) {
                p.stopProgresdialog();
                Intent intent = new Intent(Events.this, WebEvent.class);
                intent.putExtra("url",urlgame);
                intent.putExtra("event_id",getIntent().getStringExtra("id"));
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                finish();
            }
        });


    }

    /**
     * Posts the prize claim for this event and closes the activity on response or failure, so the
     * screen never shows stale claim state.
     */
    private void eksekusi() {

        p.setProgresdialog(Events.this, "", "Please wait...");
        Call<MResponse> checks = mApiInterface.postclaimevent(sp.getUserId(), sp.getTokenakses(), getIntent().getStringExtra("id"));
        checks.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> callback, Response<MResponse> response) {
                p.stopProgresdialog();
                finish();
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                finish();
            }
        });


    }

    /**
     * Resets the button to a hidden, disabled "WAIT..." state before the request, so nothing can
     * be tapped until the response decides chance and visibility.
     */
    private void getsaldo() {

        txtplay.setText("WAIT...");
        btnLogin.setVisibility(View.GONE);
        btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bgbtnoffline));
        btnLogin.setEnabled(false);
        String idnya = getIntent().getStringExtra("id");

        Call<JsonObject> checks = mApiInterface.postshowevents(sp.getUserId(), sp.getTokenakses(), idnya);
        checks.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> callback, Response<JsonObject> response) {

                // The shimmer placeholder is hidden on both success and failure; a non-success
                // HTTP code leaves the rest of the screen unfilled.
                container2.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    try {

                        // The Gson body is turned back into text and read with org.json; "board"
                        // is read as a string and parsed as its own array.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        System.out.println(response.body());

                        JSONArray jsonArray = new JSONArray(jsonObject.getString("board"));

                        tv_score.setText(jsonObject.getString("score"));
                        // Numeric fields come as strings; a non-numeric value throws
                        // NumberFormatException, which the JSONException/ParseException catch
                        // below does not handle.
                        chance=Integer.parseInt(jsonObject.getString("chance"));
                        penambahan=Integer.parseInt(jsonObject.getString("penambahan"));
                        pesan.setText(jsonObject.getString("carakerjanya"));
                        urlgame=jsonObject.getString("url_game");

                        // Status "1" shows the play button; status "2" keeps it hidden and only
                        // decides between the prize dialog and the already-claimed label.
                        if(getIntent().getStringExtra("status").equals("1")){
                            btnLogin.setVisibility(View.VISIBLE);
                        }else if(getIntent().getStringExtra("status").equals("2")){
                            int score =Integer.parseInt(jsonObject.getString("score"));
                            int claim =Integer.parseInt(jsonObject.getString("claim"));
                            System.out.println("MEMEK"+claim);
                            alreadyclaim.setVisibility(View.GONE);
                            // The prize dialog opens only for a positive score that is not yet
                            // claimed. Example: score 120, claim 0, hadiahcoin 0 and hadiahtiket 3
                            // show "3" with the ticket icon; any claim above 0 shows alreadyclaim
                            // instead.
                            if(score>0&&claim<=0){
                                int hadiahcoin=Integer.parseInt(jsonObject.getString("hadiahcoin"));
                                int hadiahtiket=Integer.parseInt(jsonObject.getString("hadiahtiket"));
                                mdialog.show();
                                loadadnat();
                                if(hadiahcoin>0){
                                    totalpriceet.setText(jsonObject.getString("hadiahcoin"));
                                    Glide.with(Events.this).load(getResources().getDrawable(R.drawable.ic_coin_svgrepo_com)).into(posisi);
                                }else{
                                    totalpriceet.setText(jsonObject.getString("hadiahtiket"));
                                    Glide.with(Events.this).load(getResources().getDrawable(R.drawable.ic_tiketkuning)).into(posisi);
                                }
                            }else if(claim >0){
                                alreadyclaim.setVisibility(View.VISIBLE);
                            }
                        }

                        // With no chances left the cooldown starts, the AdMob ad is preloaded and
                        // the video icon appears; the button stays disabled until hitungmundur
                        // finishes. Otherwise it reads "PLAY (n)" and is enabled.
                        if(chance==0){
                            btnLogin.setBackground(ContextCompat.getDrawable(Events.this, R.drawable.bgbtnoffline));
                            txtplay.setText("WAIT");
                            hitungmundur();
                            loadads();
                            gbrvideo.setVisibility(View.VISIBLE);
                        }else{
                            btnLogin.setBackground(ContextCompat.getDrawable(Events.this, R.drawable.bgbtn));
                            txtplay.setText("PLAY ("+chance+")");
                            gbrvideo.setVisibility(View.GONE);
                            btnLogin.setEnabled(true);
                        }

                        // "berakhir" is taken as the milliseconds left in the event, and start
                        // replaces any countdown from an earlier response.
                        start( Long.parseLong(jsonObject.getString("berakhir")),1000);

                        // The list is cleared first so repeated resumes do not add the board's
                        // rows twice.
                        data.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            MBoard mcabang = new MBoard();

                            mcabang.posisi = json.getString("nomor");
                            mcabang.hadiah = json.getString("coin");
                            // Null name and photo become "-" and a null score becomes an empty
                            // string, so the adapter never gets null for these fields.
                            if (json.isNull("nama")) {
                                mcabang.nama = "-";
                            }else {
                                mcabang.nama = json.getString("nama");
                            }

                            if (json.isNull("photo")) {
                                mcabang.photo = "-";
                            }else {
                                mcabang.photo = json.getString("photo");
                            }

                            if (json.isNull("score")) {
                                mcabang.score = "";
                            }else {
                                mcabang.score = json.getString("score");
                            }

                            data.add(mcabang);

                        }

                        // Runs after data is filled, so the new adapter shows the current board.
                        addItemsOnSpinnerNominal();

                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                container2.setVisibility(View.GONE);
                // On network failure an error dialog shows the exception message; the play button
                // stays hidden and disabled.
                runOnUiThread(() -> p.setDialog(Events.this, "GAGAL KONEKSI KE SERVER" + t.getMessage()));

            }
        });
    }

    /**
     * A new adapter over the shared data list replaces the old one on each call, so the list shows
     * the last response.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView rvList = findViewById(R.id.rv_main);

        adapter = new RecyclerViewAdapterBoardEvent(this,data);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

    }

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Rewarded ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay doubles with each failure up to a cap: attempt 1 waits 2 s, attempt 3 waits 8
        // s, and attempt 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed( () -> rewardedAd.loadAd(), delayMillis );
    }

    /**
     * A failed display still uses up the loaded ad, so a new load starts at once.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Rewarded ad failed to display; load the next ad.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) { }

    @Override
    public void onAdClicked(final MaxAd maxAd) { }

    /**
     * Loads a new ad as soon as one closes, so the MAX path can serve the next no-chance tap.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Rewarded ad is hidden; load the next one for the next no-chance tap.
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd) { }

    /**
     * Reached after showAd on the no-chance path; watching to the end opens the game with the same
     * extras as the other paths.
     */
    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd) {

        // Video watched to the end: open the event game
        Intent intent = new Intent(Events.this, WebEvent.class);
        intent.putExtra("url",urlgame);
        intent.putExtra("event_id",getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    /**
     * Left empty; on this path the game opens on video completion, not on the reward callback.
     */
    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
    }
}
