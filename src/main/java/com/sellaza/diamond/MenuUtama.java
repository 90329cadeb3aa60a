/*
 * Runs the app's home screen. On creation it wires up the views, a daily-mission dialog, a top-up
 * bottom sheet and Google Play Billing, then closes the app on devices with developer options, an
 * su binary or an active VPN. Retrofit calls for games, slider, balance, per-game level and daily
 * missions fill lists that back RecyclerView and ViewPager2 adapters; datagame2 keeps the base
 * game rows that getlevel rebuilds into datagame. Purchases from the billing listener or the
 * onResume query are consumed and then reported to the server by VerifyPurchase. A daily claim
 * passes through getdaily, a rewarded ad and claimdaily in that order, while xstatus and the
 * stored "homes" flag decide whether the top-up sheet opens and whether game rows reset to
 * placeholders.
 */
package com.sellaza.diamond;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Board.MDaily;
import com.sellaza.diamond.Model.Game.MGame;
import com.sellaza.diamond.Model.Game.MGamebatle;
import com.sellaza.diamond.Model.Menu.MMenuItem;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuhome;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuslide;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuslidebawah;
import com.sellaza.diamond.Model.Menu.Videos;
import com.sellaza.diamond.checkin.Checkin;
import com.sellaza.diamond.game.Lotre;
import com.sellaza.diamond.game.Spin;
import com.sellaza.diamond.library.RecyclerViewAdapterDaily;
import com.sellaza.diamond.library.RecyclerViewAdapterGame;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;
import com.sellaza.diamond.videos.Listvideos;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MaxRewardedAdListener so the activity receives the callbacks of rewardedAd once the
 * claim button registers it; each callback below drives the ad-then-claim sequence.
 */
public class MenuUtama extends AppCompatActivity implements MaxRewardedAdListener {

    /**
     * Built once in onCreate with the purchase listener; every purchase query, consume and billing
     * flow in this class goes through this single client.
     */
    private BillingClient billingClient;
    private ViewPager2 viewPager2;
    /**
     * Retrofit service created in onCreate; every server call in the class is enqueued through it
     * and answers on callbacks.
     */
    Interface mApiInterface;
    RecyclerViewAdaptermenuslide adapter2;
    RecyclerViewAdapterDaily adapterDaily;
    /**
     * Game list adapter; getlevel calls notifyItemChanged on it, so it has to exist before the
     * level responses are applied.
     */
    RecyclerViewAdapterGame adapter3;
    RecyclerViewAdaptermenuslidebawah adaptermulti;
    private GoogleSignInClient mGoogleSignInClient;
    FloatingActionButton btnflot;

    /**
     * Preferences wrapper; each setter here is followed by setCommit before leaving the screen, so
     * the next activity sees the stored values.
     */
    private Sharedpref sp;
    /**
     * Auto-advance timer for the image slider; getslider replaces it and onDestroy cancels it.
     */
    Timer timer;
    BottomSheetBehavior sheetBehavior;
    BottomSheetDialog sheetDialog;
    View bottom_sheet;
    private RelativeLayout spin,btndaily,btninvite,btnundang;
    private plugin p;
    RecyclerViewAdaptermenuhome adapter;
    private TextView tukarpoints, txtcaption, txt,jmltikets,jmlkeys;
    /**
     * Daily mission rows, cleared and refilled by getdaily and shown by the adapter in mdialog.
     */
    List<MDaily> datadaily = new ArrayList<>();
    private ImageView topup;
    ImageView gbrcheck;
    /**
     * Purchase count from the balance response; a value of 1 or less hides the cetakdata4 row of
     * the top-up sheet.
     */
    private Integer prchs = 1;
    ShimmerFrameLayout container2, containergame;
    /**
     * Set to this activity in onCreate; getdaily reads drawables through it.
     */
    public static Activity activity;
    RelativeLayout btnspin2, checkininvite, tpsaldo;
    private String user_id, tokens, nama, poin, idgames;
    Dialog mdialog;
    /**
     * Countdown shown in waktuundi; hitungmundur cancels the previous one before creating a new
     * one, so only one updates the label.
     */
    CountDownTimer ct;
    RelativeLayout bwh,btnclaim;
    private TextView waktuundi;
    View view,view2;
    /**
     * Time of the last back press; starting at 0 makes the first press always show the exit toast.
     */
    private long backPressedTime = 0;
    private final String TAG = "--->AdMob";
    Uri personPhoto;
    /**
     * Created when the claim button is pressed; the listener methods below show, reload or finish
     * it.
     */
    private MaxRewardedAd rewardedAd;
    List<Videos> datavideos = new ArrayList<>();
    /**
     * Multiplayer game rows from the balance response, shown in the horizontal list at the bottom.
     */
    List<MGamebatle> databatle = new ArrayList<>();
    /**
     * Rows currently shown in the game list; getlevel replaces entries by index.
     */
    List<MGame> datagame = new ArrayList<>();
    /**
     * Base game rows from getGames, never replaced, so getlevel always builds URLs and names from
     * unmodified data.
     */
    List<MGame> datagame2 = new ArrayList<>();
    List<MMenuItem> data = new ArrayList<>();
    private int dotscount;
    /**
     * SKUs queried in getProductDetail; each maps to one row of the top-up sheet.
     */
    List<String> produkids;
    /**
     * Server status from getsaldo; the default "1" keeps the top-up sheet closed until a response
     * returns "0".
     */
    private String xstatus = "1";
    /**
     * True once the countdown has ticked and false after it finishes; hitungmundur cancels ct only
     * when this is set.
     */
    boolean isRunning = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preferences and the plugin helper are created first because dialogs, listeners and every
        // API call read them.
        sp=new Sharedpref(this);
        p=new plugin();
        activity = this;
        // The sign-in client is only used to sign out when getsaldo receives status "2".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        container2 = findViewById(R.id.shimmer_view_container2);
        containergame = findViewById(R.id.shimmer_view_containergame);
        viewPager2=findViewById(R.id.viewPagerImageSlider);
        mApiInterface = Client.getClient().create(Interface.class);
        txt=findViewById(R.id.txtpoint);
        checkininvite=findViewById(R.id.checkin);
        jmltikets=findViewById(R.id.jmltikets);
        jmlkeys=findViewById(R.id.jmlkeys);
        txtcaption=findViewById(R.id.txtcaption);
        tukarpoints=findViewById(R.id.tukarpoints);
        btnflot = findViewById(R.id.fab);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        waktuundi=findViewById(R.id.risetjam);
        spin=findViewById(R.id.btnspin);
        btnundang=findViewById(R.id.btninvite);
        btndaily=findViewById(R.id.btnspin3);
        btnspin2=findViewById(R.id.btnspin2);
        topup=findViewById(R.id.topup);


        // The mission dialog is built once and reused; it is not cancelable, so only the back
        // image or the claim button closes it.
        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modalmission);
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mdialog.setCancelable(false);

        ImageView btnback1 =mdialog.findViewById(R.id.btn_back);
        btnback1.setOnClickListener(view -> mdialog.dismiss());

        btnclaim = mdialog.findViewById(R.id.btnclaim);
        // The claim button starts disabled and tinted; getdaily enables it only when every mission
        // is complete.
        btnclaim.setEnabled(false);
        btnclaim.setBackgroundColor(Color.parseColor("#808B96"));
        gbrcheck=mdialog.findViewById(R.id.gbrcheck);
        // Claiming closes the dialog, shows a progress dialog, initialises AppLovin with the user
        // id and loads a rewarded ad; onAdLoaded or onAdLoadFailed later stops the progress
        // dialog, and the claim request itself runs only after the video completes.
        btnclaim.setOnClickListener(view -> {
            mdialog.dismiss();
            p.setProgresdialog(this,"","Please wait...");

            AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
            AppLovinSdk.getInstance( this ).setUserIdentifier( sp.getUserId() );
            AppLovinSdk.initializeSdk( this, configuration -> {
            } );

            rewardedAd = MaxRewardedAd.getInstance( "YOUR_AD_UNIT_ID", this );
            // Registers this activity for the ad callbacks; without it onRewardedVideoCompleted
            // would never call claimdaily.
            rewardedAd.setListener( this );
            rewardedAd.loadAd();
        });

        // The sheet view is inflated once and kept in the field view; getProductDetail fills its
        // product rows and getsaldo hides cetakdata4, both after this point.
        view = getLayoutInflater().inflate (R.layout.bottom_sheetgps, null);
        // Sets homes to "0" before opening Qris, so getlevel shows placeholder rows when the user
        // comes back.
        view.findViewById(R.id.cetakdata4).setOnClickListener( view1 -> {sp.setHomes("0");
            sp.setCommit();
            Intent intent = new Intent(this,Qris.class);
            startActivity(intent); });

        // Behaviour of the sheet embedded in the layout; showBottomSheetDialog collapses it before
        // showing the separate dialog.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        sheetDialog.setContentView(view);
        sheetDialog.setCancelable(true);
        sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Four SKUs in all; brg000003 has no branch of its own in getProductDetail and falls to
        // its else row.
        produkids = new ArrayList<>();
        produkids.add("brg000004");
        produkids.add("brg000001");
        produkids.add("brg000002");
        produkids.add("brg000003");
        // Purchase updates count only when the result is OK and the list is not null; each
        // purchased but unacknowledged item goes to VerifyPurchase with the SKU at index i of its
        // SKU list, where i is the purchase's position in the update, so the first purchase passes
        // get(0).
        billingClient = BillingClient.newBuilder(this).setListener((billingResult, list) -> {
            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (list != null)){
                int i =0;
                for (Purchase purchase: list){
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        if (!purchase.isAcknowledged()){
                            //proses acknowledge
                            VerifyPurchase(purchase, (String) purchase.getSkus().get(i));
                        }
                    }
                    i++;
                }
            }
        }).enablePendingPurchases().build();

        // Listeners are attached before billing connects, so the sheet rows react to taps once
        // getProductDetail fills them.
        addListenerButton();
        connectToGooglePlayBilling();

        // Compares the installed version with the version stored by the last getsaldo; dots and
        // commas are stripped, so installed "1.2.3" becomes 123, and a stored "124" makes 123 <
        // 124 and opens the update prompt. The check only runs for a stored value longer than 2
        // characters, and parse or package errors are only logged.
        try {
            String oldversi = sp.getVersi();
            if (oldversi.length() > 2) {
                int versilama = Integer.parseInt(cekversi().replace(".", "").replace(",", ""));
                int versibaru = Integer.parseInt(oldversi);
                if (versilama < versibaru) {
                    eksekusi();
                } }
        }catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }

        // Games, slider and device checks start in parallel; their results arrive later on
        // Retrofit callbacks.
        getGames();
        getslider();
        cekdev();
        // Only asks on API 33 and above, where notification posting became a runtime permission;
        // 22 is the request code.
        request_notification_api13_permission();
    }

    /**
     * Checks run in order: developer options, then root, then VPN, and only the first match shows
     * a dialog. Each dialog is not cancelable and its OK button finishes the activity, so the user
     * cannot continue past it.
     */
    private void cekdev() {
        // Reads the development settings flag with 0 as default, so a device without the setting
        // counts as disabled.
        if (Settings.Secure.getInt(this.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) == 1) {
            new MaterialAlertDialogBuilder(MenuUtama.this)
                    .setCancelable(false)
                    .setTitle("Please disable developer options")
                    .setMessage("Developer options have been detected activated, Please disable developer options")
                    .setPositiveButton("OK", (dialog, which) -> {
                        finish();
                    }).show();
        }else if (isRooted()){
            new MaterialAlertDialogBuilder(MenuUtama.this)
                    .setCancelable(false)
                    .setTitle("Device Rooted")
                    .setMessage("The application cannot run on this device")
                    .setPositiveButton("OK", (dialog, which) -> {
                        finish();
                    }).show();
        } else if(vpnActive(this)){
            new MaterialAlertDialogBuilder(MenuUtama.this)
                    .setCancelable(false)
                    .setTitle("VPN IS RUNNING")
                    .setMessage("The application cannot run using a VPN connection")
                    .setPositiveButton("OK", (dialog, which) -> {finish();
                    }).show();
        }
    }

    /**
     * Returns true only when capabilities are found for the active network and they include the
     * VPN transport; getActiveNetwork exists only from API 23, so below that network stays null.
     */
    public static boolean vpnActive(Context context) {
        Network network = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            network = cm.getActiveNetwork();

        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Root is judged only by the presence of an su file in the fixed directories checked by
     * findBinary.
     */
    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Checks each directory for a file with the given name and stops at the first hit; for "su" at
     * /system/xbin/ it returns true after three checks. It only tests existence, not whether the
     * file can run.
     */
    public static boolean findBinary(final String binaryName) {
        boolean found = false;
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * No result handling is done here; the request only shows the system prompt when permission is
     * missing.
     */
    private void request_notification_api13_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    /**
     * Returns the versionName of this package, such as "1.2.3"; onCreate catches the declared
     * exception.
     */
    private String cekversi() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pInfo.versionName;
    }

    /**
     * Runs on a background thread because the loop below blocks while it waits; the dialog is
     * posted to the UI thread and the loop polls the shared result in p.
     */
    private void eksekusi() {
        new Thread() {
            @Override
            public void run() {
                // Resets the shared result to "-" before showing the dialog, so an answer left
                // over from an earlier dialog cannot end the loop.
                p.setValueDialog("-");
                runOnUiThread(() -> {
                    p.setYesNoDialog(MenuUtama.this, "Versi baru sudah tersedia di playstore, silahkan update aplikasi anda", "UPDATE", "", false);
                });
                // poll the dialog result until the user answers
                while (true) {
                    p.setDelay(1);
                    switch (p.getValueDialog()) {
                        case "1":
                            // Answer "1" opens this package's store page and closes the activity;
                            // the flags start it in a new task without animation.
                            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                            return;
                        // Answers "2" or "c" end the thread and leave the app running; any other
                        // value, including the reset "-", keeps polling.
                        case "2":
                        case "c":
                            return;
                        default:
                            break;
                    } }
            }
        }.start();
    }

    /**
     * The sheet collapses if it is expanded, and the top-up dialog opens only when xstatus is "0";
     * any exception is swallowed, so a failed show does nothing visible.
     */
    private void showBottomSheetDialog() {
        try {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if(xstatus.equals("0")){
                sheetDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Consumes the purchase first, so the in-app product can be bought again, then reports user
     * id, order id, token, SKU, stored IMEI value and purchase time to the server. Only a server
     * status of "1" shows a message; other statuses, parse errors and failures end silently.
     */
    private void VerifyPurchase(Purchase purchase, String sku){
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                mApiInterface.postPurchase(sp.getUserId(),purchase.getOrderId(),purchase.getPurchaseToken(),sku, sp.getImei(),String.valueOf(purchase.getPurchaseTime())).enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        if (response.isSuccessful()){
                            try {
                                if(String.valueOf(response.body().getStatus()).equals("1")){
                                    runOnUiThread(() -> p.setDialog(MenuUtama.this, "Pembelian anda sedang di proses..."));                               }
                            }catch (Exception e){
                            }
                        } }
                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {}});}});}

    /**
     * Product details are fetched after setup whatever the result code; a disconnect calls this
     * method again so the client reconnects.
     */
    private void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                getProductDetail();
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectToGooglePlayBilling();
            }
        });
    }

    /**
     * Queries the four SKUs as one-time products; each returned detail fills one row of the sheet
     * with its description and price and makes the row visible.
     */
    private void getProductDetail() {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(produkids)
                .setType(BillingClient.SkuType.INAPP).build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (SkuDetails details : list) {
                    String desk = details.getDescription();
                    String price = details.getPrice();
                    String sku = details.getSku();
                    // brg000004 fills the murah row, brg000001 row 1, brg000002 row 2, and any
                    // other SKU returned, brg000003 here, fills row 3.
                    if (sku.equals("brg000004")){
                        // UI changes are posted to the main thread because the billing callback is
                        // not guaranteed to run there.
                        runOnUiThread(() -> {
                            TextView namaproduk = view.findViewById(R.id.txtnamaprodukmurah);
                            TextView tvprice = view.findViewById(R.id.bt_subscribemurah);
                            RelativeLayout cetakdata = view.findViewById(R.id.cetakdatamurah);
                            cetakdata.setVisibility(View.VISIBLE);
                            namaproduk.setText(desk);
                            tvprice.setText(price);
                            // The price label launches the purchase flow with the SkuDetails
                            // captured for this row; the result arrives in the listener built in
                            // onCreate.
                            tvprice.setOnClickListener(view -> {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                                billingClient.launchBillingFlow(MenuUtama.this, billingFlowParams);
                            });
                        });
                    }else if (sku.equals("brg000001")){
                        runOnUiThread(() -> {
                            TextView namaproduk = view.findViewById(R.id.txtnamaproduk);
                            TextView tvprice = view.findViewById(R.id.bt_subscribe);
                            RelativeLayout cetakdata = view.findViewById(R.id.cetakdata);
                            cetakdata.setVisibility(View.VISIBLE);
                            namaproduk.setText(desk);
                            tvprice.setText(price);
                            tvprice.setOnClickListener(view -> {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                                billingClient.launchBillingFlow(MenuUtama.this, billingFlowParams);
                            });
                        });
                    }else if (sku.equals("brg000002")){
                        runOnUiThread(() -> {
                            TextView namaproduk = view.findViewById(R.id.txtnamaproduk2);
                            TextView tvprice = view.findViewById(R.id.bt_subscribe2);
                            RelativeLayout cetakdata = view.findViewById(R.id.cetakdata2);
                            cetakdata.setVisibility(View.VISIBLE);
                            namaproduk.setText(desk);
                            tvprice.setText(price);
                            tvprice.setOnClickListener(view -> {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                                billingClient.launchBillingFlow(MenuUtama.this, billingFlowParams);
                            });
                    });}else{
                        runOnUiThread(() -> {
                            TextView namaproduk = view.findViewById(R.id.txtnamaproduk3);
                            TextView tvprice = view.findViewById(R.id.bt_subscribe3);
                            RelativeLayout cetakdata = view.findViewById(R.id.cetakdata3);
                            cetakdata.setVisibility(View.VISIBLE);
                            namaproduk.setText(desk);
                            tvprice.setText(price);
                            tvprice.setOnClickListener(view -> {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                                billingClient.launchBillingFlow(MenuUtama.this, billingFlowParams);
                            });
                        });
                    }

                }
            }
        });
    }

    /**
     * Each return to the screen re-checks the home tab, refreshes balance and levels, and
     * re-queries in-app purchases so a purchase finished while away still reaches VerifyPurchase.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BottomNavigationView) findViewById(R.id.btm_nav)).getMenu().findItem(R.id.nav_home).setChecked(true);
        getsaldo();
        getlevel();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Here i advances only after a purchase is sent to VerifyPurchase, unlike the
                // listener in onCreate, which counts every purchase.
                int i =0;
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            //proses acknowledge
                            VerifyPurchase(purchase, (String) purchase.getSkus().get(i));
                            i++;
                        } }}}});}



    /**
     * Most destinations set homes to "1" and commit before starting, so getlevel keeps the
     * existing rows on return; the check-in button opens Checkin without changing the flag.
     */
    private void addListenerButton() {

        btnflot.setOnClickListener(view -> {
            sp.setHomes("1");
            sp.setCommit();
            Intent intent = new Intent(MenuUtama.this,Jenisgame.class);
            startActivity(intent);});

        spin.setOnClickListener(view -> {
            sp.setHomes("1");
            sp.setCommit();
            Intent intent = new Intent(MenuUtama.this, Spin.class);
            startActivity(intent);});

        btnspin2.setOnClickListener(view -> {
            Intent intent = new Intent(MenuUtama.this, Checkin.class);
            startActivity(intent);});


        btnundang.setOnClickListener(view -> {
            sp.setHomes("1");
            sp.setCommit();
            Intent intent = new Intent(MenuUtama.this, Referal.class);
            startActivity(intent);});

        checkininvite.setOnClickListener(view -> {
            sp.setHomes("1");
            sp.setCommit();
            Intent intent = new Intent(MenuUtama.this, Lotre.class);
            startActivity(intent);});

        // The daily button does not open the dialog directly; getdaily fetches the missions and
        // shows the dialog when the response parses.
        btndaily.setOnClickListener(view -> getdaily() );

        tukarpoints.setOnClickListener(view -> {
            sp.setHomes("1");
            sp.setCommit();
            Intent intent = new Intent(MenuUtama.this, Jenisgame.class);
            startActivity(intent);});

        // The point text, top-up icon and balance area all open the same sheet, which still
        // depends on xstatus being "0".
        txt.setOnClickListener(view -> showBottomSheetDialog());

        topup.setOnClickListener(view -> showBottomSheetDialog() );

        tpsaldo=findViewById(R.id.tpsaldo);
        tpsaldo.setOnClickListener(view -> showBottomSheetDialog() );

        //btm_nav
        BottomNavigationView mBottomNav = findViewById(R.id.btm_nav);
        // Home refreshes only the balance, and the other items open their screens; returning true
        // marks the tapped item as selected.
        mBottomNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    sp.setHomes("1");
                    sp.setCommit();
                    getsaldo();
                    break;
                case R.id.nav_histori:
                    sp.setHomes("1");
                    sp.setCommit();
                    Intent intent = new Intent(MenuUtama.this, Listvideos.class);
                    startActivity(intent);
                    break;
                case R.id.nav_board:
                    sp.setHomes("1");
                    sp.setCommit();
                        intent = new Intent(MenuUtama.this, Leaderboard.class);
                        startActivity(intent);
                    break;
                case R.id.nav_profile:
                    sp.setHomes("1");
                    sp.setCommit();
                    intent = new Intent(MenuUtama.this, Profil.class);
                    startActivity(intent);
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's timer with the screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * A second press within 2000 ms exits; otherwise the time is stored and a centred toast is
     * shown. For example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
     * show the toast twice.
     */
    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        if (t - backPressedTime > 2000) {    // 2 secs

            backPressedTime = t;
            // The toast is created long and then set short, so it shows for the short duration.
            Toast toast = Toast.makeText(this, " Tekan lagi untuk keluar ", Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            super.onBackPressed();    // finish activity
        }
    }

    /**
     * second is the remaining time in seconds as text; a non-numeric value throws
     * NumberFormatException to the caller, where getsaldo's outer catch swallows it and the
     * following steps are skipped.
     */
    private void hitungmundur(String second) {
        if(isRunning){
            ct.cancel();
            ct=null;
            waktuundi.setText("RESET LEVEL IN " +  "00:00:00");
        }

        // For "3725", the timer runs 3725000 ms and the first tick shows 01:02:05 (1 hour, 2
        // minutes, 5 seconds), updating every second.
        ct = new CountDownTimer(Integer.parseInt(second)* 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                isRunning= true;
                DecimalFormat f = new DecimalFormat("00");
                // Hours wrap at 24, so 90000 seconds (25 hours) display as 01:00:00.
                long hrs = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                long min = (millisUntilFinished / (1000 * 60)) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                waktuundi.setText("RESET LEVEL IN " + f.format(hrs) + ":" + f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {
                waktuundi.setText("RESET LEVEL IN " +  "00:00:00");
                isRunning = false;
            }
        }.start();


    }

    /**
     * Runs after a completed rewarded video: the button is disabled and the dialog closed first,
     * so a second tap cannot send another claim while this one is pending.
     */
    private void claimdaily(){
        btnclaim.setEnabled(false);
        mdialog.dismiss();
        p.setProgresdialog(this,"","Please wait...");
        mApiInterface.postclaimdaily(sp.getUserId(), sp.getMail())
                .enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        p.stopProgresdialog();
                        if (response.isSuccessful()) {
                            try {
                                // Shows the message from the response; a missing body or result
                                // throws here and falls back to the connection error text.
                                runOnUiThread(() -> p.setDialog(MenuUtama.this,String.valueOf(response.body().getRes().getpesan())));
                            } catch (Exception e) {
                                runOnUiThread(() -> p.setDialog(MenuUtama.this,"Error conection"));
                            }
                        } else {
                            runOnUiThread(() -> p.setDialog(MenuUtama.this,"Error conection"));
                        }
                    }

                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {
                        p.stopProgresdialog();
                        runOnUiThread(() -> p.setDialog(MenuUtama.this,"Error conection"));
                    }
                });
    }

    /**
     * Resets the claim button to its disabled tint and reload icon before the request, so a stale
     * enabled state never shows while the missions load.
     */
    private void getdaily(){
        btnclaim.setEnabled(false);
        btnclaim.setBackground(ContextCompat.getDrawable(activity , R.drawable.bgsaldo));
        Drawable drawable = DrawableCompat.wrap(btnclaim.getBackground());
        DrawableCompat.setTint(drawable, Color.parseColor("#808B96"));
        btnclaim.setBackground(drawable);
        Glide.with(this).load(activity.getResources().getDrawable(R.drawable.ic_reload_arrow)).into(gbrcheck);
        mApiInterface.postdailymission(sp.getUserId(), sp.getMail())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        // The body is read back as text and reparsed; an empty body becomes the
                        // text null, which JSONArray rejects, so the dialog stays closed.
                        String jsonOutput = String.valueOf(response.body());
                        boolean cekstatus =false;
                        try {
                            JSONArray response2 = new JSONArray(jsonOutput);
                            datadaily.clear();
                            for (int i = 0; i < response2.length(); i++) {
                                // Each object must have all five keys; a missing key throws
                                // JSONException, stops the loop and leaves the dialog unshown.
                                JSONObject reader = response2.getJSONObject(i);
                                MDaily m = new MDaily();
                                m.keterangan = reader.getString("keterangan");
                                m.status =reader.getString("status");
                                m.coin = reader.getString("coin");
                                m.tiket = reader.getString("tiket");
                                m.spin =reader.getString("spin");
                                datadaily.add(m);
                                // Any status containing "0" marks the day incomplete; for statuses
                                // "1", "1", "0" the button stays disabled.
                                if(reader.getString("status").contains("0"))
                                    cekstatus=true;
                            }
                            // Only when no mission is pending is the button enabled, given its
                            // normal background and the checked icon.
                            if(cekstatus==false) {
                                btnclaim.setEnabled(true);
                                btnclaim.setBackground(ContextCompat.getDrawable(activity, R.drawable.bgbtn));
                                Glide.with(MenuUtama.this).load(activity.getResources().getDrawable(R.drawable.ic_checked_svgrepo_com)).into(gbrcheck);
                            }
                            addItemsOnSpinnerNominaldialy();
                        } catch (JSONException e) {e.printStackTrace();}
                    }
                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        runOnUiThread(() -> {p.setDialog(MenuUtama.this,"ERROR CONECTION"+t.getMessage());});
                    }
                });
    }

    /**
     * A new adapter is bound to the current datadaily on each call, and the dialog is shown only
     * after the list is in place.
     */
    public void addItemsOnSpinnerNominaldialy() {
        RecyclerView rv_main_new_game = mdialog.findViewById(R.id.rv_main_new_game);
        adapterDaily= new RecyclerViewAdapterDaily(this, datadaily);
        rv_main_new_game.setAdapter(adapterDaily);
        rv_main_new_game.setLayoutManager(new LinearLayoutManager(this));
        mdialog.show();
    }

    /**
     * Clears datagame but not datagame2, so each call adds another copy of every game to
     * datagame2.
     */
    private void getGames() {
        datagame.clear();
        mApiInterface.postGames(sp.getUserId(),sp.getMail()).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if (response.isSuccessful()){
                    try{
                        if(String.valueOf(response.body().getStatus()).equals("1")){
                            for(int k=0;k<response.body().getRes().getGame().size();k++){
                                // Each game starts as a placeholder row with "Load data..." and
                                // default counts; the same object goes into both lists until
                                // getlevel replaces the datagame entry.
                                MGame  m = new MGame();
                                m.id= response.body().getRes().getGame().get(k).id;
                                m.nama_game = response.body().getRes().getGame().get(k).nama_game;
                                m.detail_mission_id ="";
                                m.tiket_menang = "0";
                                m.scor_mission ="0";
                                m.url =response.body().getRes().getGame().get(k).url;
                                m.gambar = response.body().getRes().getGame().get(k).gambar;
                                m.keterangan ="Load data...";
                                m.level_misi = "5";
                                m.max_misi="4";
                                m.level_tiket="0";
                                m.max_tiket="0";
                                m.tiket_misi="0";
                                m.lihat_video="0";
                                datagame.add(m);
                                datagame2.add(m);
                            }
                            // The game adapter is created only when at least one game came back,
                            // and it has to exist before getlevel calls notifyItemChanged.
                            if(datagame.size()>0) {
                                addItemsOnSpinnerNominalgame();
                            }
                            try {
                                containergame.setVisibility(View.GONE);
                            } catch (Exception ignored) {}
                        }
                            // getlevel runs on any successful HTTP response, even when the status
                            // is not "1".
                            getlevel();
                    }catch (Exception e){}
                }}
            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {}});
    }

    private void getlevel() {
        // When returning from Qris (homes "0"), every row is first replaced by a "Please wait..."
        // placeholder, and its adapter item is refreshed, until its level response arrives.
        if(sp.getHomes().equals("0")){
            for(int k=0;k<datagame2.size();k++){
                MGame  m = new MGame();
                m.id =datagame2.get(k).id;
                m.nama_game =datagame2.get(k).nama_game;
                m.url =datagame2.get(k).url;
                m.gambar =datagame2.get(k).gambar;
                m.detail_mission_id ="0";
                m.tiket_menang = "0";
                m.scor_mission ="0";
                m.keterangan ="Please wait...";
                m.level_misi = "4";
                m.max_misi="4";
                m.level_tiket="4";
                m.max_tiket="4";
                m.tiket_misi="4";
                m.lihat_video="0";
                datagame.set( k,m);
                adapter3.notifyItemChanged(k);
            }
        }

        // Sends one level request per base game; finalI ties each response to its own row, so
        // responses may return in any order without overwriting each other.
        for(int i =0;i<datagame2.size();i++) {
            int finalI = i;
            mApiInterface.postGetLevel(sp.getUserId(),datagame2.get(i).id).enqueue(new Callback<MResponse>() {
                @Override
                public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                    if(response.isSuccessful()){
                        try{
                            if(String.valueOf(response.body().getStatus()).equals("1")){
                                MGame  m = new MGame();
                                m.id =datagame2.get(finalI).id;
                                m.nama_game =datagame2.get(finalI).nama_game;
                                // The row URL is the base URL with the detail mission id appended,
                                // so base "x" and id "17" give "x17"; taking the base from
                                // datagame2 keeps ids from piling up on repeated calls.
                                m.url =datagame2.get(finalI).url + response.body().getRes().getdetail_mission_id();
                                m.gambar =datagame2.get(finalI).gambar;
                                m.detail_mission_id = response.body().getRes().getdetail_mission_id();
                                m.tiket_menang = response.body().getRes().getiket_menang();
                                m.scor_mission = response.body().getRes().getscormission();
                                m.keterangan = response.body().getRes().getketerangan();
                                m.level_misi = response.body().getRes().getlevel();
                                m.max_misi= response.body().getRes().getmax_misi();
                                m.level_tiket = response.body().getRes().getlevel_tiket();
                                // max_tiket is carried over from the base row rather than taken
                                // from the response.
                                m.max_tiket =datagame2.get(finalI).max_tiket;
                                m.tiket_misi = response.body().getRes().gettiket_misi();
                                m.lihat_video = response.body().getRes().getchance();
                                datagame.set( finalI,m);
                                adapter3.notifyItemChanged(finalI);}
                        }catch (Exception e){}}}

                @Override
                public void onFailure(Call<MResponse> call, Throwable t) {}});

        }}

    /**
     * On status "1", rebuilds the slide list and, when it has any items, binds the pager, hides
     * the shimmer and restarts auto-advance.
     */
    private void getslider() {
        mApiInterface.postSlider(sp.getUserId(), sp.getMail()).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if(response.isSuccessful()){
                    try{
                        if(String.valueOf(response.body().getStatus()).equals("1")){
                            datavideos.clear();
                            for(int k=0;k<response.body().getRes().getSlider().size();k++){
                                Videos m = new Videos();
                                m.id = response.body().getRes().getSlider().get(k).id;
                                m.url = response.body().getRes().getSlider().get(k).url;
                                datavideos.add(m);
                            }
                            if(datavideos.size()>0) {
                                addItemsOnSpinnerNominalslide();
                                container2.setVisibility(View.GONE);
                                viewPager2.setVisibility(View.VISIBLE);
                                // The previous timer is cancelled before a new one is created, so
                                // repeated responses do not stack several timers advancing the
                                // pager.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                final TimerTask tt = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The task runs on the timer thread, so the page change is
                                        // posted to the view; the modulo wraps, so with 3 slides
                                        // page 2 moves to page 0.
                                        viewPager2.post(() -> viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % datavideos.size()));
                                    }
                                };
                                timer = new Timer();
                                // First advance after 4200 ms, then every 4200 ms.
                                timer.schedule(tt, 4200, 4200);
                                container2.setVisibility(View.GONE);
                            }}
                    }catch (Exception e){ }}}
            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {}});}


    /**
     * Resets the three counters to 0 so stale values never remain while the request is in flight;
     * the Google photo URL is sent when an account and photo exist, otherwise an empty string.
     */
    private void getsaldo() {
        txt.setText("0");
        jmlkeys.setText("0");
        jmltikets.setText("0");
        GoogleSignInAccount old = GoogleSignIn.getLastSignedInAccount(this);
        String urlpoto ="";
        if (old != null) {
            personPhoto = old.getPhotoUrl();
            if (personPhoto != null) {
                urlpoto= personPhoto.toString();
            }
        }
        mApiInterface.postHomes(sp.getTokenakses(), sp.getUserId(), sp.getMail(), sp.getNama(), sp.getImei(), urlpoto, sp.getFirebase(), sp.getReferal(), "1").enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        String status = String.valueOf(response.body().getStatus());
                        // Status "1" updates the counters, flags and lists; status "2" logs the
                        // user out; other statuses leave the zeroed counters. Any exception in
                        // these steps is swallowed and the remaining steps are skipped.
                        if (status.equals("1")) {
                            String poin = String.valueOf(response.body().getRes().getPoin());
                            String ads = String.valueOf(response.body().getRes().getads());
                            String prchsx=String.valueOf(response.body().getRes().getPurchase());
                            // The purchase count must parse as an integer; a non-numeric value
                            // throws here and skips everything that follows.
                            prchs=Integer.parseInt(prchsx);

                            String amob = String.valueOf(response.body().getRes().getadmob());
                            String cekin = String.valueOf(response.body().getRes().getcekin());
                            if(prchs<=1){
                                view.findViewById(R.id.cetakdata4).setVisibility(View.GONE);
                            }

                            String tickets = String.valueOf(response.body().getRes().gettiket());
                            String keys = String.valueOf(response.body().getRes().getkeys());
                            // The claim button is shown only while the server reports klaim "0".
                            if(String.valueOf(response.body().getRes().getKlaim()).equals("0")) {
                                btnclaim.setVisibility(View.VISIBLE);
                            }else{
                                btnclaim.setVisibility(View.GONE);
                            }
                            String namagame =String.valueOf(response.body().getRes().getNama());
                            String riseter =String.valueOf(response.body().getRes().getRiseter());
                            String kodereferal =String.valueOf(response.body().getRes().getKodeReferal());
                            String pesan_referal = String.valueOf(response.body().getRes().getPesanReferal());
                            String pesan_peraturan = String.valueOf(response.body().getRes().getPesanPeraturan());
                            String syarat = String.valueOf(response.body().getRes().getSyarat());
                            String ver = String.valueOf(response.body().getRes().getVersi());
                            xstatus = String.valueOf(response.body().getRes().getstatus());

                            // xstatus also gates showBottomSheetDialog, so hiding topup and
                            // disabling tpsaldo matches the sheet refusing to open.
                            if(xstatus.equals("0")) {
                                topup.setVisibility(View.VISIBLE);
                                tpsaldo.setEnabled(true);
                            }else{
                                topup.setVisibility(View.GONE);
                                tpsaldo.setEnabled(false);
                            }


                            // An emulator flag containing "0" forces both ad settings to "1";
                            // otherwise the server values are stored.
                            if (sp.getEmulator().contains("0")) {
                                sp.setAmob("1");
                                sp.setAds("1");
                            } else {
                                sp.setAmob(amob);
                                sp.setAds(ads);
                            }
                            // The stored version is what onCreate compares with the installed
                            // version on the next launch.
                            sp.setVersi(ver);
                            sp.setMyKodeReferal(kodereferal);
                            sp.setperaturan(pesan_peraturan);
                            sp.setPesanKodeReferal(pesan_referal);
                            sp.setSyaratketentuan(syarat);
                            sp.setNamaGame(namagame);
                            sp.setCommit();
                            txtcaption.setText(namagame.toUpperCase());

                            try {
                                // Groups digits by thousands and then swaps commas for dots; in a
                                // locale using comma grouping, 1234567 becomes "1,234,567" and
                                // then "1.234.567". A non-integer value is shown as received.
                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String hasil = formatter.format(Integer.parseInt(poin));
                                txt.setText(hasil.replace(",", "."));
                            } catch (Exception e) { txt.setText(poin);}

                            try {
                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String hasil = formatter.format(Integer.parseInt(tickets));
                                jmltikets.setText(hasil.replace(",", "."));
                            } catch (Exception e) { jmltikets.setText(tickets); }

                            try {
                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String hasil = formatter.format(Integer.parseInt(keys));
                                jmlkeys.setText(hasil.replace(",", "."));
                            } catch (Exception e) { jmlkeys.setText(keys); }

                            // Restarts the level reset countdown from the server's remaining
                            // seconds.
                            hitungmundur(riseter);

                            databatle.clear();
                            for (int k = 0; k < response.body().getRes().getGamebatle().size(); k++) {
                                MGamebatle m = new MGamebatle();
                                m.id = response.body().getRes().getGamebatle().get(k).id;
                                m.gambar = response.body().getRes().getGamebatle().get(k).gambar;
                                m.url = response.body().getRes().getGamebatle().get(k).url;
                                m.nama_game = response.body().getRes().getGamebatle().get(k).nama_game;
                                databatle.add(m);
                            }

                            addItemsOnSpinnerNominal2();

                        } else if (status.equals("2")) {

                            // Clears all preferences, signs out of Google and returns to Splash,
                            // finishing this screen so back does not return to it.
                            sp.setClear();
                            sp.setCommit();
                            mGoogleSignInClient.signOut();
                            Intent intent = new Intent(MenuUtama.this,Splash.class);
                            startActivity(intent);
                            finish();}
                    } catch (Exception ignored) {}
                }
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                // A network failure shows the error in a dialog while the counters stay at 0.
                p.setDialog(MenuUtama.this, "GAGAL KONEKSI KE SERVER" + t.getMessage());
            }
        });
    }

    /**
     * Clip settings and an offscreen limit of 3 let neighbouring slides show at the edges; child 0
     * is the pager's internal RecyclerView, whose overscroll glow is turned off.
     */
    public void addItemsOnSpinnerNominalslide() {
        adapter2 = new RecyclerViewAdaptermenuslide(this, datavideos);
        viewPager2.setAdapter(adapter2);
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        CompositePageTransformer compositePageTransformer=new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(5));
        // Scales pages by distance from centre: position 0 gives 1.0, ±0.5 gives 0.925 and ±1
        // gives 0.85.
        compositePageTransformer.addTransformer((page, position) -> {
            float r= 1-Math.abs(position);
            page.setScaleY(0.85f+r*0.15f);
        }
        );
        viewPager2.setPageTransformer(compositePageTransformer);
        // Also rebinds the multiplayer list, which may still be empty if getsaldo has not answered
        // yet.
        addItemsOnSpinnerNominal2();
    }

    /**
     * Creates adapter3 over datagame; getlevel updates rows through this adapter, so later level
     * responses show in place.
     */
    public void addItemsOnSpinnerNominalgame() {
        RecyclerView rv_main_new_game=findViewById(R.id.rv_main_new_game);
        adapter3 = new RecyclerViewAdapterGame(this, datagame);
        rv_main_new_game.setAdapter(adapter3);
        rv_main_new_game.setLayoutManager(new LinearLayoutManager(this));
        containergame.setVisibility(View.GONE);
    }

    /**
     * Binds the multiplayer games horizontally and hides their container when the list is empty.
     */
    public void addItemsOnSpinnerNominal2() {
        RelativeLayout dlm = findViewById(R.id.dalam);
        RecyclerView rv_mainbawah=findViewById(R.id.rv_mainbawah);
        adaptermulti = new RecyclerViewAdaptermenuslidebawah(this, databatle);
        rv_mainbawah.setAdapter(adaptermulti);
        rv_mainbawah.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        if(databatle.size()>0) {
            dlm.setVisibility(View.VISIBLE);
        }else{
            dlm.setVisibility(View.GONE);
        }
    }


    /**
     * Once loaded, the ad is shown right away with placement "First_AdUnit" and custom data
     * "dailyclaim"; the progress dialog is stopped first, and errors from stopping it are ignored.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        try {
            p.stopProgresdialog();
        }catch (Exception ignored){}
        rewardedAd.showAd("First_AdUnit","dailyclaim");
    }

    /**
     * On load failure only the progress dialog closes; no retry is made and claimdaily does not
     * run.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        try {
            p.stopProgresdialog();
        }catch (Exception ignored){}
    }

    /**
     * A display failure triggers another load, and onAdLoaded then shows it again.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        rewardedAd.loadAd();
    }

    /**
     * The claim is sent only when the video completes; this is the only path from the claim button
     * to claimdaily.
     */
    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        claimdaily();
    }

    /**
     * Click, display and hide events need no action for the claim sequence.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    /**
     * The reward callback is left empty because the claim is already sent from
     * onRewardedVideoCompleted.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

    }
}
