/*
 * Shows the user's leaderboard standing, prizes and tickets, a list of board entries, and a
 * countdown to the next draw. onCreate builds the how-it-works dialog before calling getsaldo,
 * because the response handler reads the note view from that dialog. getsaldo shows a shimmer
 * placeholder while loading and fills the header from the response. It then copies the board
 * entries into data, and the first entry also supplies the total prize and the seconds left for
 * the countdown. The undian field is shared by hitungmundur, which creates the countdown, and
 * onDestroy, which cancels it.
 */
package com.sellaza.diamond;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.library.RecyclerViewAdapterBoard;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.format;
import com.sellaza.diamond.library.plugin;
import com.skydoves.progressview.ProgressView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Leaderboard extends AppCompatActivity {
    private final String TAG = "--->AdMob";
    private String user_id, tokens, nama, poin;
    private plugin p;
    private Sharedpref sp;
    RecyclerViewAdapterBoard adapter;
    Interface mApiInterface;
    private format f;
    private TextView tv_nama,totalpriceet,waktuundi,note,tv_posisi,tv_hadiah,tv_hadiahtiket,tv_tiket;
    Dialog mdialog;
    /**
     * Text values from the response; the handler parses both min and capai as integers.
     */
    private String min;
    private String capai;
    private ImageView carakerja;
    private ShimmerFrameLayout container2;
    private CountDownTimer undian;

    /**
     * Board rows for the list; getsaldo clears it before each request and appends one MBoard per
     * returned entry.
     */
    List<MBoard> data=new ArrayList<>();
    private long backPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);
        sp           = new Sharedpref(this);
        p           = new plugin();
        f           = new format();
        container2 = findViewById(R.id.shimmer_view_container2);

        ImageView img=findViewById(R.id.btn_back);
        waktuundi=findViewById(R.id.waktuundi);
        totalpriceet=findViewById(R.id.totalpriceet);
        tv_posisi=findViewById(R.id.tv_posisi);
        tv_nama=findViewById(R.id.tv_nama);
        tv_hadiah=findViewById(R.id.tv_hadiah);
        tv_hadiahtiket=findViewById(R.id.tv_hadiahtiket); ///hadiahtiket
        tv_tiket=findViewById(R.id.tv_tiket);
        // The stored name is uppercased for display before any server data arrives.
        tv_nama.setText(sp.getNama().toUpperCase());

        // Built once and reused; its note text is filled later from the leaderboard response.
        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modal2);
        // Full width and content height, set after setContentView so the dialog's window has its
        // layout.
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mdialog.setCancelable(true);
        carakerja=findViewById(R.id.carakerja);
        carakerja.setOnClickListener(view -> mdialog.show());
        // The btnads view inside the dialog's layout closes it.
        RelativeLayout btnmodec=mdialog.findViewById(R.id.btnads);
        btnmodec.setOnClickListener(view -> mdialog.dismiss());
        img.setOnClickListener(view -> finish());
        mApiInterface = Client.getClient().create(Interface.class);
        getsaldo();
    }
    /**
     * Takes the remaining time in whole seconds as text; for example "90" becomes a 90000 ms
     * countdown that ticks once per second.
     */
    private void hitungmundur(String diundi) {
        undian = new CountDownTimer(Integer.parseInt(diundi) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The "00" pattern pads each part to two digits, so 5 shows as 05.
                NumberFormat f = new DecimalFormat("00");
                // For example, 3725000 ms remaining shows as 01:02:05, and two days as 48:00:00.
                long hour = millisUntilFinished / 3600000;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                waktuundi.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
            }
            @Override
            public void onFinish() {
                // The last tick can fire with time still left, so finishing sets the display to
                // zero directly.
                waktuundi.setText("00:00:00");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the draw countdown with the screen.
        if (undian != null) undian.cancel();
        super.onDestroy();
    }


    private void getsaldo() {
        // The shimmer placeholder stays visible until either callback hides it.
        container2.setVisibility(View.VISIBLE);
        data.clear();
        mApiInterface.PostLeaderboard(sp.getUserId())
                .enqueue(new Callback<MResponse>() {
                             @Override
                             public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                                 container2.setVisibility(View.GONE);
                                 if(response.isSuccessful()) {
                                     runOnUiThread(() -> {
                                         // A rank of two characters or fewer after trimming, such
                                         // as "7" or "12", gets 14sp text; longer ranks keep the
                                         // layout's size.
                                         if(response.body().getRes().getposrank().trim().length()<=2){
                                             tv_posisi.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                                         }
                                         tv_posisi.setText(response.body().getRes().getposrank());
                                         tv_tiket.setText(response.body().getRes().gettiket());
                                         min=response.body().getRes().getMin();
                                         capai=response.body().getRes().getCapai();
                                         tv_hadiah.setText(response.body().getRes().getHadiah());
                                         tv_hadiahtiket.setText(response.body().getRes().getHadiahTiket());
                                         // The note view belongs to the dialog's layout, so it is
                                         // looked up through mdialog rather than the activity.
                                         note=mdialog.findViewById(R.id.note);
                                         note.setText(response.body().getRes().getNote());
                                         ProgressView progressView = findViewById(R.id.ket);
                                         TextView ket = findViewById(R.id.keteranganundian);
                                         TextView waktu = findViewById(R.id.waktuundian);
                                         // Integer.parseInt throws NumberFormatException when
                                         // capai or min is not a plain integer.
                                         int set = Integer.parseInt(capai);
                                         int s = Integer.parseInt(min);
                                     });
                                     // Copies each entry's fields into a new MBoard appended to
                                     // data.
                                     for (int i = 0; i < response.body().getRes().getBoard().size(); i++) {
                                         MBoard m = new MBoard();
                                         m.posisi = response.body().getRes().getBoard().get(i).posisi;
                                         m.tiket = response.body().getRes().getBoard().get(i).tiket;
                                         m.nama = response.body().getRes().getBoard().get(i).nama;
                                         m.hadiah = response.body().getRes().getBoard().get(i).hadiah;
                                         m.photo = response.body().getRes().getBoard().get(i).photo;
                                         m.htiket = response.body().getRes().getBoard().get(i).htiket;
                                         data.add(m);
                                         // Only the first entry supplies the total prize and the
                                         // draw countdown.
                                         if(i==0){
                                             // The lambda needs an effectively final copy of the
                                             // loop index.
                                             int finalI = i;
                                             runOnUiThread(() -> {
                                                 // Commas and dots are stripped before formatting, so
                                                 // "1.500.000" reaches getMoneyformat as "1500000".
                                                 totalpriceet.setText(f.getMoneyformat(response.body().getRes().getBoard().get(finalI).gprise.replace(",","").replace(".","")));
                                                 hitungmundur(response.body().getRes().getBoard().get(finalI).diundi);
                                             });
                                         }
                                     }
                                     // The adapter is only attached when at least one entry
                                     // arrived; an empty board leaves the list untouched.
                                     if(data.size()>0){
                                         addItemsOnSpinnerNominal();
                                     }

                                 }
                             }

                             @Override
                             public void onFailure(Call<MResponse> call, Throwable t) {
                                 container2.setVisibility(View.GONE);
                                 runOnUiThread(() -> {
                                     p.setDialog(Leaderboard.this,"GAGAL KONEKSI KE SERVER"+t.getMessage());
                                 });
                             }
                         });
    }
    /**
     * Attaches a new adapter over data with a vertical list layout each time it is called.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView recyclerView = findViewById(R.id.rv_main);
        adapter= new RecyclerViewAdapterBoard(this,data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
