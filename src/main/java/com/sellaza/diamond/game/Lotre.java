/*
 * Lists events fetched from the server in a vertical RecyclerView. Each onResume calls getsaldo,
 * which posts the stored user id and access token through the Retrofit interface. A successful
 * JSON array is copied field by field into MEvents objects in the shared data list, and
 * addItemsOnSpinnerNominal then binds that list to a new adapter. The two MediaPlayer sounds are
 * created in onCreate and released in onDestroy.
 */
package com.sellaza.diamond.game;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MEvents;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuevents;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Lotre extends AppCompatActivity {
    ImageView ivWheel,btnspinner;
    CountDownTimer timer;
    Interface mApiInterface;
    Dialog mdialog;
    RotateAnimation rotateAnimation;
    RelativeLayout btnLogin;
    RecyclerViewAdaptermenuevents adapter;

    Integer jumlah =5 ;
    private Boolean isSpinning = true;
    private int degree = 0;
    private plugin p;
    private Sharedpref sp;
    private TextView token,tiket,posrank;
    private TextView et_email,et_idgames;
    List<MEvents> data = new ArrayList<>();
    private MediaPlayer mpwin,mpcekc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotre);
        sp = new Sharedpref(this);
        p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
        // MediaPlayer.create returns null when the player cannot be built, which is why onDestroy
        // null-checks both players before releasing them.
        mpcekc = MediaPlayer.create(this, R.raw.clickcut);
        mpwin = MediaPlayer.create(this, R.raw.win);
        ivWheel = findViewById(R.id.spinerr);
        btnspinner = findViewById(R.id.btnspin);
        btnLogin = findViewById(R.id.btnLogin);
        tiket       = findViewById(R.id.jumlahtiket);
        token       = findViewById(R.id.token);

        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate rebuilds the list every time the screen comes back
        // to the foreground.
        getsaldo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpcekc != null) mpcekc.release();
        if (mpwin != null) mpwin.release();
    }
    private void getsaldo() {
        // The user id goes first and the access token second; the call runs asynchronously and its
        // result arrives in the callbacks below.
        mApiInterface.postevents(sp.getUserId(),sp.getTokenakses())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        // A non-2xx response falls through with no message, so the previous list
                        // stays on screen.
                        if (response.isSuccessful())
                        {
                            try {
                                // The Gson JsonArray is turned back into text and parsed again
                                // with org.json so that each value can be read with getString.
                                String st = String.valueOf(response.body());
                                JSONArray jsonarray = new JSONArray(st);
                                // The list is cleared before parsing so that repeated resumes
                                // don't append duplicates. If parsing throws partway through, the
                                // items added so far stay in data but the adapter is not rebound.
                                data.clear();
                                for (int i=0;i<jsonarray.length();i++){
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    MEvents gi = new MEvents();
                                    // getString throws JSONException when a key is absent, so a
                                    // single object missing any of these ten fields abandons the
                                    // rest of the array.
                                    gi.id = jsonobject.getString("id");
                                    gi.name = jsonobject.getString("name");
                                    gi.icon = jsonobject.getString("icon");
                                    gi.berakhir = jsonobject.getString("berakhir");
                                    gi.status = jsonobject.getString("status");
                                    gi.totalcoin = jsonobject.getString("totalcoin");
                                    gi.playing = jsonobject.getString("playing");
                                    gi.namaplayer = jsonobject.getString("namaplayer");
                                    gi.hightscore = jsonobject.getString("hightscore");
                                    gi.photo = jsonobject.getString("photo");
                                    data.add(gi);
                                }
                                // Binding happens only after the whole array has parsed, once per
                                // successful response.
                                addItemsOnSpinnerNominal();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        runOnUiThread(() -> {
                            // The dialog text is the fixed prefix followed directly by the
                            // throwable's message, with no separator between them.
                            p.setDialog(Lotre.this, "GAGAL KONEKSI KE SERVER" + t.getMessage());
                        });
                    }
                });

    }
    /**
     * Looks up the list view and installs a new adapter over data on every call, replacing any
     * earlier adapter, then sets a vertical LinearLayoutManager.
     */
    public void addItemsOnSpinnerNominal() {   RecyclerView recyclerView;
        recyclerView = findViewById(R.id.rv_main_new_game);
        adapter = new RecyclerViewAdaptermenuevents(this, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
