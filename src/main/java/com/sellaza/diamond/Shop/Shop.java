/*
 * Shows a "Lucky Scratch" list: on creation it posts the user's id and mail to the server, copies
 * the returned slider entries into datavideos and binds them to rv_main through
 * RecyclerViewAdaptermenucreet. The non-cancelable dialog built in onCreate is handed to that
 * adapter, so the list and the dialog share one instance. The dialog's start button opens Gosok
 * with the text of its urlgambar field as the "gambar" extra, but only once its password field
 * holds at least six characters.
 */
package com.sellaza.diamond.Shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Menu.MMenuItem;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenucreet;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuhome;
import com.sellaza.diamond.Model.Menu.Videos;
import com.sellaza.diamond.R;
import com.sellaza.diamond.game.Gosok;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Shop extends AppCompatActivity {
    private Sharedpref sp;
    private plugin p;
    private TextView txt;
    private ImageView gbr, gbruser;
    private RelativeLayout btnads;
    private TabLayout tabLayout;
    private String poin, nama, user_id, idgames, tokens;
    private RelativeLayout mypos;
    private LinearLayout bpoint1,bpoint2, bpoint3, bpoint4, bpoint5, bpoint6, bpoint7, bpoint8, bpoint9;
    Interface mApiInterface;
    TextView url;
    RecyclerViewAdaptermenuhome adapter;
    RecyclerViewAdaptermenucreet adapter2;
    List<MMenuItem> data = new ArrayList<>();
    private long backPressedTime = 0;
    View bottom_sheet,view,view2;
    private TextView tukarpoints;
    /**
     * Built once in onCreate and passed to every adapter made by addItemsOnSpinnerNominalslide; it
     * stays open until its own back button or a successful start dismisses it.
     */
    Dialog mdialog;

    TextView tv_judulvideo,jmlcoin,tv_note,tv_nama;
    ProgressBar progressBar;


    private final String TAG = "--->AdMob";

    /**
     * Filled only by getslider and shared by reference with the adapter; it is cleared before each
     * refill, so entries never pile up across loads.
     */
    List<Videos> datavideos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_shop);

        sp = new Sharedpref(this);
        p = new plugin();

        ((TextView) findViewById(R.id.page_title)).setText("Lucky Scratch");
        url = findViewById(R.id.et_url);

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mApiInterface = Client.getClient().create(Interface.class);
        // The request runs asynchronously and Retrofit delivers its callback on the main thread
        // after onCreate returns, so mdialog below is already set when the adapter is built from
        // the response.
        getslider();
        getLayoutInflater();

        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.bottom_sheetscreet);
        mdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With cancel disabled, the back key and outside taps do not close the dialog; only
        // btn_back or a valid start does.
        mdialog.setCancelable(false);

        ImageView btnkembali = mdialog.findViewById(R.id.btn_back);
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });

        TextView urlgbr = mdialog.findViewById(R.id.urlgambar);
        RelativeLayout btnmulai = mdialog.findViewById(R.id.btnShare);
        TextView kodeiklan = mdialog.findViewById(R.id.password);
        btnmulai.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // TextView.length() counts the characters of the shown text: "12345" (5) leaves
                // the click with no effect, "123456" (6) starts the game.
                if (kodeiklan.length() > 5){
                    Intent wb = new Intent(Shop.this, Gosok.class);
                    wb.putExtra("gambar",urlgbr.getText().toString());
                    startActivity(wb);
                    // Dismissing after the launch means the dialog is already closed when the user
                    // comes back to this screen.
                    mdialog.dismiss();

                }
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getslider(){
        // The status is compared as the string "1". Any other status leaves the list as it was,
        // or empty on first load; a malformed answer or a network failure is reported.
        Call<MResponse> call = mApiInterface.postScreet(sp.getUserId(),sp.getMail());
        call.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if(response.isSuccessful()) {
                    try {
                        if (String.valueOf(response.body().getStatus()).equals("1")) {
                            datavideos.clear();
                            // Each slider entry is copied field by field (id, url, keterangan,
                            // nama) into a new Videos object; the body and slider list are re-read
                            // on every iteration.
                            for (int i = 0; i < response.body().getRes().getSlider().size(); i++) {
                                Videos md = new Videos();
                                md.id = response.body().getRes().getSlider().get(i).id;
                                md.url = response.body().getRes().getSlider().get(i).url;
                                md.keterangan = response.body().getRes().getSlider().get(i).keterangan;
                                md.nama = response.body().getRes().getSlider().get(i).nama;
                                datavideos.add(md);

                            }
                            // Reached only after a status of "1"; a new adapter is created from
                            // the refilled list rather than notifying an existing one.
                            addItemsOnSpinnerNominalslide();
                        }
                    } catch (Exception e) {
                        p.setDialog(Shop.this, "GAGAL KONEKSI KE SERVER" + e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.setDialog(Shop.this, "GAGAL KONEKSI KE SERVER" + t.getMessage());
            }
        });
    }
    /**
     * Each call replaces rv_main's adapter and layout manager with new instances over the shared
     * datavideos list and mdialog; called before mdialog is set, the adapter would get a null
     * dialog.
     */
    public void addItemsOnSpinnerNominalslide() {
        adapter2 = new RecyclerViewAdaptermenucreet(this, datavideos,mdialog);
        RecyclerView recyclerView = findViewById(R.id.rv_main);
        recyclerView.setAdapter(adapter2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


}
