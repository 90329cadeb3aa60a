/*
 * Shows a catalogue of redeemable items and the user's point balance on one screen. onCreate reads
 * the title, caption and keyboard mode from Intent extras and then starts two independent
 * requests. getsaldo loads the items for the "id" extra into data and binds them in a two-column
 * grid; getdef fetches the balance and handles an expired session by signing out. The destination
 * field et_nomortujuan is handed to the grid adapter together with the items, and each time the
 * screen is created it also requests an in-app review flow.
 */
package com.sellaza.diamond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.library.RecyclerViewAdapterBarang;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TukarPoint extends AppCompatActivity {
    private plugin p;
    private String user_id, tokens, poin, nama, idgames;

    private Sharedpref sp;

    Interface mApiInterface;
    private EditText et_nomortujuan;
    private LinearLayout bpoint1, bpoint2, bpoint3, bpoint4, bpoint5, bpoint6, bpoint7, bpoint8, bpoint9;
    RecyclerViewAdapterBarang adapter;
    List<MGiftItem> data = new ArrayList<MGiftItem>();
    private GoogleSignInClient mGoogleSignInClient;
    private TextView tukarpoints, txt;
    ReviewManager reviewManager;
    /**
     * Static handle to the instance, assigned in onCreate; it holds the most recently created
     * instance until a later one replaces it.
     */
    public static Activity activity;
    private long backPressedTime = 0;
    /** AdMob **/
    private final String TAG = "--->AdMob";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukarpoint);
        sp = new Sharedpref(this);
        p = new plugin();
        activity = this;
        txt = findViewById(R.id.txtpoint);
        et_nomortujuan = findViewById(R.id.et_nomortujuan);
        TextView nomortujuan = findViewById(R.id.tv_nomortujuan);
        TextView judul = findViewById(R.id.tv_judul);
        nomortujuan.setText(getIntent().getStringExtra("caption"));
        judul.setText(getIntent().getStringExtra("judul"));
        ImageView btnback = findViewById(R.id.btn_back);
        btnback.setOnClickListener(view -> {
            finish();
        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mApiInterface = Client.getClient().create(Interface.class);

        // Any "angka" value containing the digit 1, such as "1" or "10", gives a numeric keyboard,
        // and every other value gives plain text; the extra is expected to be present.
        if (getIntent().getStringExtra("angka").contains("1")) {
            et_nomortujuan.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else
            et_nomortujuan.setInputType(InputType.TYPE_CLASS_TEXT);

        // getsaldo and getdef both set txt to "0" first and run in parallel; only getdef's
        // response writes the balance, so "0" stays on screen if that request fails.
        getsaldo();
        getdef();
        addListenerButton();
        reviewManager= ReviewManagerFactory.create(this);
        startReviewFlow();
    }
    public void startReviewFlow(){

        // Requests review info asynchronously and launches the review flow only if that request
        // succeeded; nothing is done when the flow itself completes.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this,reviewInfo);
                flow.addOnCompleteListener(task1 -> {

                });
            }
        });
    }
    private void getdef() {
        txt.setText("0");
        mApiInterface.postHomes(sp.getTokenakses(), sp.getUserId(), sp.getMail(), sp.getNama(), sp.getImei(), "", sp.getFirebase(), sp.getReferal(), "1")
                .enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Status "1" carries the balance and status "2" ends the session;
                                // any other status, a failed response or an exception leaves "0"
                                // on screen without a message.
                                String jsonresp = String.valueOf(response.body().getStatus());
                                if (jsonresp.equals("1")) {
                                    String poin = String.valueOf(response.body().getRes().getPoin());
                                    // Groups thousands with commas and then swaps them for dots,
                                    // so 1234567 becomes "1,234,567" and then "1.234.567";
                                    // Integer.parseInt throws on non-digits or values beyond int
                                    // range, and the catch below swallows that.
                                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                                    String formatted = formatter.format(Integer.parseInt(poin));
                                    txt.setText(formatted.replace(",","."));
                                } else if (jsonresp.equals("2")) {
                                    // session no longer valid: sign out and restart from the splash screen
                                    sp.setClear();
                                    sp.setCommit();
                                    mGoogleSignInClient.signOut();
                                    Intent r = new Intent(TukarPoint.this, Splash.class);
                                    startActivity(r);
                                    // Closes the activities held in the static fields of Jenisgame
                                    // and MenuUtama and then this one, so none of them stays
                                    // behind the newly started Splash.
                                    Jenisgame.activity.finish();
                                    MenuUtama.activity.finish();
                                    finish();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {

                    }
                });
    }

    private void getsaldo() {
        txt.setText("0");
        // Requests the items for the "id" extra; each element must carry id, dm, poin, initial, ss
        // and tiket, or getString throws and the grid is not rebuilt for that response.
        mApiInterface.postGift(sp.getUserId(), getIntent().getStringExtra("id"),sp.getToken())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        if (response.isSuccessful()) {
                            try {
                                String jsonresp = String.valueOf(response.body());
                                JSONArray arr = new JSONArray(jsonresp);
                                // Cleared before parsing so that a repeated response replaces the
                                // rows instead of appending to them.
                                data.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonproduct = arr.getJSONObject(i);
                                    MGiftItem tdata = new MGiftItem();
                                    tdata.id = jsonproduct.getString("id");
                                    tdata.dm = jsonproduct.getString("dm");
                                    tdata.poin = jsonproduct.getString("poin");
                                    tdata.initial = jsonproduct.getString("initial");
                                    tdata.ss = jsonproduct.getString("ss");
                                    tdata.tiket = jsonproduct.getString("tiket");
                                    data.add(tdata);
                                }
                                addItemsOnSpinnerNominal();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        runOnUiThread(() -> p.setDialog(TukarPoint.this, "GAGAL KONEKSI KE SERVER" + t.getMessage()));
                    }
                });
    }

    public void addItemsOnSpinnerNominal() {
        RecyclerView rv = findViewById(R.id.rv_main);
        // Builds a fresh adapter over the shared data list on each response; GridLayoutManager
        // with a span of 2 lays the items out two per row.
        adapter = new RecyclerViewAdapterBarang(this, data, et_nomortujuan);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(this,2));
    }

    private void addListenerButton() {
    }
}
