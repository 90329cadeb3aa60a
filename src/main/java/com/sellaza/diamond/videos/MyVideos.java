/*
 * Lets the user check a video URL with the server and then submit it. The check button calls
 * getmenu, which posts the URL with the flag "0" and, when the status is "1", fills the mypos
 * panel with the returned channel name, title, channel picture, thumbnail, coin count and note
 * before showing it. The btnads button calls getsave, which posts the same URL with the flag "1"
 * and, on success, hides the panel and empties the field. The URL field's watcher hides mypos on
 * every change, and btnplus opens ListvMyideos.
 */
package com.sellaza.diamond.videos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Menu.MMenuItem;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuhome;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVideos extends AppCompatActivity {
    private final String TAG = "--->AdMob";
    private TextView txt;

    private Sharedpref sp;

    private String idgames, tokens, user_id, nama, poin;

    private RelativeLayout mypos, btnads;
    private TabLayout tabLayout;

    private LinearLayout bpoint1, bpoint2, bpoint3, bpoint4, bpoint5, bpoint6, bpoint7, bpoint8, bpoint9;
    private ImageView gbruser;
    private ImageView gbr;
    private ImageView btnplus;

    ProgressBar progressBar;

    private plugin p;
    private TextView tukarpoints;
    TextView jmlcoin;
    TextView url;
    TextView tv_nama;
    TextView tv_judulvideo;
    TextView tv_note;

    BottomSheetBehavior sheetBehavior;
    BottomSheetDialog sheetDialog;
    View bottom_sheet, view, view2;

    RecyclerViewAdaptermenuhome adapter;
    List<MMenuItem> data = new ArrayList<>();

    Interface mApiInterface;

    private long backPressedTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylistvideos);

        sp = new Sharedpref(this);
        p = new plugin();

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Add Videos");

        url = findViewById(R.id.et_url);
        ImageView btnback = findViewById(R.id.btn_back);
        tv_nama = findViewById(R.id.tv_nama);
        tv_judulvideo = findViewById(R.id.tv_judulvideo);
        gbruser = findViewById(R.id.gbruser);
        gbr = findViewById(R.id.gbr);
        mypos = findViewById(R.id.mypos);
        btnads = findViewById(R.id.btnads);
        jmlcoin = findViewById(R.id.jmlcoin);
        tv_note = findViewById(R.id.tv_note);
        btnplus = findViewById(R.id.btn_plus);


        btnback.setOnClickListener(v -> finish());

        // One Retrofit service object, built here, serves both getmenu and getsave.
        mApiInterface = Client.getClient().create(Interface.class);


        TextView btncheck = findViewById(R.id.btncheck);
        tv_nama.setText("");
        tv_judulvideo.setText("");
        btncheck.setOnClickListener(view -> {
            // The trimmed text must be longer than 15 characters, or nothing happens and no
            // message is shown: "youtu.be/abc" (12 characters) is ignored. The request itself
            // sends the untrimmed text.
            if (url.getText().toString().trim().length() > 15) {
                getmenu();
            }
        });

        btnplus.setOnClickListener(view -> {
            startActivity(new Intent(MyVideos.this, ListvMyideos.class));
        });


        btnads.setOnClickListener(view -> {
            // Uses the same length guard as the check button, so a short or empty field never
            // reaches getsave.
            if (url.getText().toString().trim().length() > 15) {
                getsave();
            }
        });

        addListenerEdittext();
    }

    /**
     * Every edit hides the preview and its submit button, so only a checked URL can be submitted.
     */
    private void addListenerEdittext() {
        url.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // This also fires when getsave empties the field with setText(""), which is one
                // more way the panel gets hidden.
                mypos.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void getmenu() {
        // Clears the earlier preview before the request, so a failed check leaves no old channel
        // or title on screen.
        mypos.setVisibility(View.GONE);
        p.setProgresdialog(MyVideos.this, "", "Loading...");
        tv_nama.setText("");
        tv_judulvideo.setText("");
        // Same endpoint and arguments as getsave except the last one: "0" here, "1" in getsave.
        mApiInterface.postUrlvideos(sp.getUserId(), url.getText().toString(), sp.getMail(), sp.getImei(), "0").enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                // The progress dialog is closed first on every response path, and in onFailure, so
                // it never stays open.
                p.stopProgresdialog();
                if (response.isSuccessful()) {
                    try {
                        // The status is compared by its text, so it must print as exactly "1";
                        // anything else shows "URL NOT FOUND".
                        if (String.valueOf(response.body().getStatus()).equals("1")) {
                            tv_nama.setText(String.valueOf(response.body().getRes().getNamachannel()));
                            tv_judulvideo.setText(String.valueOf(response.body().getRes().gettitle()));
                            Glide.with(MyVideos.this).load(String.valueOf(response.body().getRes().getfotochannel())).into(gbruser);
                            Glide.with(MyVideos.this).load(String.valueOf(response.body().getRes().gettumnail())).into(gbr);
                            jmlcoin.setText(String.valueOf(response.body().getRes().getcoin()));
                            // Each "[]" in the note becomes a line break, so "Rules[]Watch fully"
                            // shows on two lines. A null note throws here and ends in the catch
                            // below, with the panel still hidden.
                            tv_note.setText((response.body().getRes().getNote()).replace("[]", "\n"));
                            mypos.setVisibility(View.VISIBLE);
                        } else {
                            runOnUiThread(() -> p.setDialog(MyVideos.this, "URL NOT FOUND"));
                        }
                    } catch (Exception ignored) {
                        runOnUiThread(() -> p.setDialog(MyVideos.this, "URL NOT FOUND"));
                    }
                } else {
                    runOnUiThread(() -> p.setDialog(MyVideos.this, "URL NOT FOUND"));
                }

            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                runOnUiThread(() -> p.setDialog(MyVideos.this, "URL NOT FOUND"));
            }
        });
    }


    /**
     * Submits the URL in the field, which is the one previewed: an edit hides the submit button.
     */
    private void getsave() {
        p.setProgresdialog(MyVideos.this, "", "Loading...");
        mApiInterface.postUrlvideos(sp.getUserId(), url.getText().toString(), sp.getMail(), sp.getImei(), "1").enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                p.stopProgresdialog();
                if (response.isSuccessful()) {
                    try {
                        if (String.valueOf(response.body().getStatus()).equals("1")) {
                            // Hides the panel before the field is cleared, so no old preview stays
                            // visible after a submit.
                            mypos.setVisibility(View.GONE);
                            url.setText("");
                            // On success the server's own message from res is shown, not a fixed
                            // text.
                            runOnUiThread(() -> p.setDialog(MyVideos.this, response.body().getRes().getpesan()));
                        } else {
                            // A status other than "1" still shows the server's message; if res is
                            // null the call throws and the catch shows "ERROR" instead.
                            runOnUiThread(() -> p.setDialog(MyVideos.this, response.body().getRes().getpesan()));
                        }
                    } catch (Exception ignored) {
                        runOnUiThread(() -> p.setDialog(MyVideos.this, "ERROR"));
                    }
                } else {
                    runOnUiThread(() -> p.setDialog(MyVideos.this, "ERROR"));
                }

            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                runOnUiThread(() -> p.setDialog(MyVideos.this, "ERROR"));
            }
        });
    }
}
