/*
 * Runs a daily check-in screen with two ways to claim. onCreate calls getsaldo, which posts the
 * user id and access token, fills data from the response's "list" array, shows the bonus in the
 * extra label and, when "sudahklaim" is "0", reveals the extra panel and calls loadads. loadads
 * initializes Mobile Ads and loads a rewarded ad into mRewardedAd, enabling btnclaimextra when it
 * arrives; tapping that button shows the ad tagged for server-side verification and closes the
 * screen once the reward is earned. The normal check-in button calls cekinnormal instead, which
 * posts the same credentials, toasts the server's message and closes.
 */
package com.sellaza.diamond.checkin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Game.MCheckin;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenucheckin;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Checkin extends AppCompatActivity {
    Interface mApiInterface;
    /**
     * Non-null only between a successful load and the moment the ad appears on screen; the extra
     * button checks it to choose between showing the ad and reporting an error.
     */
    private RewardedAd mRewardedAd;
    ProgressBar pg2;
    private plugin p;
    private Sharedpref sp;
    /**
     * Extra check-in panel: shown by getsaldo while the extra claim is open, hidden when it is
     * already claimed or when either check-in button is pressed.
     */
    LinearLayout diclaim;
    TextView claimextra;
    RecyclerViewAdaptermenucheckin adapter;
    /**
     * Shared by reference with the adapter built in addItemsOnSpinnerNominal and cleared before
     * each refill in getsaldo.
     */
    List<MCheckin> data = new ArrayList<>();
    private final String TAG = "--->AdMob";
    RelativeLayout btnclaimextra;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chekin);
        sp = new Sharedpref(this);
        p = new plugin();

        pg2 = findViewById(R.id.progressBar);
        TextView page_title = findViewById(R.id.page_title);
        claimextra = findViewById(R.id.claimextra);
        page_title.setText("CHECK IN");
        ImageView btnBack = findViewById(R.id.btn_back);
        btnclaimextra = findViewById(R.id.btnclaimextra);
        RelativeLayout checknormal = findViewById(R.id.checknormal);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checknormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekinnormal();
            }
        });

        diclaim = findViewById(R.id.diclaim);
        mApiInterface = Client.getClient().create(Interface.class);
        // Loads the list and the extra-claim state; loadads is reached only through this call's
        // response.
        getsaldo();

        btnclaimextra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the outcome is known, so a failed show still leaves
                // it hidden.
                diclaim.setVisibility(View.GONE);
                // mRewardedAd is null if the ad never loaded, failed to load, or was already shown
                // once, because onAdShowedFullScreenContent clears it; in each of those cases the
                // button is hidden after the error dialog.
                if (mRewardedAd != null) {
                    Activity activityContext = Checkin.this;
                    // The custom data "CHECKIN" and the user id are attached to the ad's
                    // server-side verification, so the reward callback sent to the server carries
                    // both.
                    ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData("CHECKIN").setUserId(sp.getUserId())
                    .build();
                    mRewardedAd.setServerSideVerificationOptions(options);
                    mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Nothing is credited locally; the activity only closes once the ad
                            // reports an earned reward.
                            finish();
                        }
                    });
                } else {
                    p.setDialog(Checkin.this, "ERROR CHECK IN");
                    btnclaimextra.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadads(){
        // Ads load only when the stored admob value parses to zero or less and the emulator flag
        // contains "1"; otherwise btnclaimextra keeps whatever visibility the layout gave it.
        // getAdmob must hold an integer string, or parseInt throws.
        if(Integer.parseInt(sp.getAdmob())<=0) {
            if(sp.getEmulator().contains("1")){
                btnclaimextra.setVisibility(View.VISIBLE);
                // Visible but disabled with the spinner showing, so the button cannot be tapped
                // before an ad is ready.
                btnclaimextra.setEnabled(false);
                pg2.setVisibility(View.VISIBLE);
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                        }

                        // Create a new rewarded ad instance.
                        RewardedAd.load(Checkin.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // On a failed load the spinner goes away but the button
                                        // stays disabled, so the extra claim cannot be started.
                                        mRewardedAd = null;
                                        pg2.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAdLoaded(RewardedAd rewardedAd) {
                                        pg2.setVisibility(View.GONE);
                                        // Enabling and restyling with bgbtn marks the button as
                                        // ready; mRewardedAd is assigned in the statement right
                                        // after the background is set.
                                        btnclaimextra.setEnabled(true);
                                        btnclaimextra.setBackground(ContextCompat
                                                .getDrawable(Checkin.this, R.drawable.bgbtn));                                        mRewardedAd = rewardedAd;
                                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Clearing the reference as soon as the ad appears
                                                // means it cannot be shown a second time; a later
                                                // tap falls into the error branch.
                                                mRewardedAd = null;
                                            }
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                            }
                                            @Override
                                            public void onAdDismissedFullScreenContent() {

                                            }
                                        });
                                        // Set the ad reference when the ad finishes loading.
                                    }
                                });

                    }
                });
            }
        }

    }

    private void cekinnormal(){
        diclaim.setVisibility(View.GONE);

        // The progress dialog is closed at the start of every callback path below, success or
        // failure.
        p.setProgresdialog(this,"","Please wait...");
        Call<MResponse> call = mApiInterface.postGcekinnormal(sp.getUserId(),sp.getTokenakses());
        call.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                p.stopProgresdialog();
                if(response.isSuccessful()){
                    try {
                        // The toast text comes from res.pesan in the body; if the body or res is
                        // missing, the exception leads to the error dialog and the screen stays
                        // open instead of finishing.
                        Toast.makeText(Checkin.this, String.valueOf(response.body().getRes().getpesan()), Toast.LENGTH_LONG).show();
                        finish();
                    }catch (Exception e){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                p.setDialog(Checkin.this,"Error conection");
                            }
                        });
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            p.stopProgresdialog();
                            p.setDialog(Checkin.this,"Error conection");
                        }
                    });

                }
            }
            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        p.setDialog(Checkin.this,"GAGAL KONEKSI KE SERVER");
                    }
                });
            }
        });
    }

    private void getsaldo(){
        Call<JsonObject> call = mApiInterface.postGlistcheckin(sp.getUserId(),sp.getTokenakses());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    try {
                        // The Gson JsonObject is serialized back to text and reparsed with
                        // org.json, so the keys below are read through JSONObject.getString, which
                        // also turns numbers into their string form, e.g. 0 becomes "0".
                        JSONObject jo = new JSONObject(new Gson().toJson(response.body()));
                        // getString on an array value yields its JSON text, which JSONArray then
                        // parses again.
                        JSONArray ja = new JSONArray(jo.getString("list"));
                        data.clear();
                        for (int i=0; i<ja.length(); i++){
                            JSONObject objk = ja.getJSONObject(i);
                            MCheckin ss = new MCheckin();
                            // Every key is required: a missing one throws JSONException, stops the
                            // loop and skips the adapter, label and panel updates below, with only
                            // a stack trace printed.
                            ss.id = objk.getString("id");
                            ss.tiket = objk.getString("tiket");
                            ss.hari = objk.getString("hari");
                            ss.coins = objk.getString("coins");
                            ss.spin = objk.getString("spin");
                            ss.pos = objk.getString("pos");
                            ss.prog = objk.getString("prog");
                            data.add(ss);
                        }
                        // The list is bound before "bonus" and "sudahklaim" are read, so a
                        // response lacking those keys still shows its rows.
                        addItemsOnSpinnerNominal();
                        claimextra.setText("EXTRA CHECKIN\n+"+jo.getString("bonus")+" COINS");
                        if(jo.getString("sudahklaim").equals("0")){
                            diclaim.setVisibility(View.VISIBLE);
                            // The rewarded ad is requested only while the extra check-in is
                            // unclaimed.
                            loadads();
                        }else{
                            diclaim.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        p.setDialog(Checkin.this,"GAGAL KONEKSI KE SERVER"+t.getMessage());
                    }
                });

            }
        });
    }
    /**
     * A new adapter and layout manager replace the previous ones on every successful getsaldo
     * response.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView recyclerView = findViewById(R.id.rv_main);
        adapter = new RecyclerViewAdaptermenucheckin(this,data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
