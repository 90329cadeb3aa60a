/*
 * Runs a withdraw screen that loads two server lists in sequence and shows them. It first loads
 * the gift items into a three-column grid, then loads the winners into a horizontal pager that
 * advances by itself. getsaldo calls getwin from its response handler, so the winners request
 * starts only after the gift request returns an HTTP response; a network failure shows a dialog
 * and stops the chain. The timer field is shared by getwin, which replaces it, and onDestroy,
 * which cancels it.
 */
package com.sellaza.diamond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.Model.Histori.MHistori;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuwithdrawlist;
import com.sellaza.diamond.library.RecyclerViewAdapterJenisGame;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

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

public class Jenisgame extends AppCompatActivity {
    private final String TAG = "--->AdMob";
    private String user_id, tokens, nama, poin,idgames;
    private plugin p;
    private ImageView tukarpoints;
    private LinearLayout bpoint1, bpoint2, bpoint3, bpoint4, bpoint5, bpoint6, bpoint7, bpoint8, bpoint9;
    private TextView txt;
    private Sharedpref sp;
    RecyclerViewAdapterJenisGame adapter;
    RecyclerViewAdaptermenuwithdrawlist adapter2;
    Interface mApiInterface;
    Timer timer;
    private ViewPager2 viewPager2;
    /**
     * Points at the most recently created instance and is assigned in onCreate.
     */
    public static Activity activity;


    /**
     * Backs the gift grid; getsaldo clears and refills it on each parsed response before building
     * the adapter.
     */
    List<MGiftItem> data=new ArrayList<>();
    private long backPressedTime = 0;

    /**
     * Backs the winners pager; getwin fills it, and the auto-advance timer reads its size to wrap
     * the page index.
     */
    List<MHistori> data2=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poin);
        sp           = new Sharedpref(this);
        p           = new plugin();
        activity    = this;
        txt=findViewById(R.id.txtpoint);
        TextView tv=findViewById(R.id.page_title);
        TextView tv_hadiah=findViewById(R.id.tv_hadiah);
        tv_hadiah.setOnClickListener(view -> {
            Intent i=new Intent(this,DetailReadem.class);
            startActivity(i);
        });
        tv.setText("Withdraw");
        ImageView img=findViewById(R.id.btn_back);
        img.setOnClickListener(view -> finish());
        mApiInterface = Client.getClient().create(Interface.class);
        tukarpoints=findViewById(R.id.tukarpoints);
        tukarpoints.setOnClickListener(view -> {
            Intent i=new Intent(Jenisgame.this,Histori.class);
            startActivity(i);
        });
        viewPager2=findViewById(R.id.viewPagerImageSlider);

        // Starts the request chain: getsaldo, then getwin from inside getsaldo's callback.
        getsaldo();
    }

    /**
     * Builds a new adapter over data2 on every call, so the pager shows whatever the list holds at
     * that moment.
     */
    public void addItemsOnSpinnerNominalslide() {
        adapter2 = new RecyclerViewAdaptermenuwithdrawlist(this,data2, 0);
        viewPager2.setAdapter(adapter2);
        // With clipping off and up to three offscreen pages kept, the neighbouring pages stay laid
        // out and can show beside the current one.
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setOffscreenPageLimit(3);
        // The pager's first child is its internal RecyclerView; turning off its overscroll removes
        // the edge glow at the first and last page.
        viewPager2.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        CompositePageTransformer compositePageTransformer= new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(20));       //memberi jarak
        // Shrinks pages by distance from centre: position 0 gives r = 1 and full height, position
        // 0.5 gives 0.925, and position ±1 gives r = 0 and 0.85.
        compositePageTransformer.addTransformer((page, position) -> {
            float r=1-Math.abs(position);
            page.setScaleY(0.85f+r*0.15f);
        });
        viewPager2.setPageTransformer(compositePageTransformer);
    }

    /**
     * Posts the user id, turns the returned array into MHistori entries, rebuilds the pager and
     * restarts the auto-advance timer.
     */
    private void getwin() {
        mApiInterface.postwinner(sp.getUserId())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        if(response.isSuccessful()) {
                            try {
                                // The Gson body is turned back into text and reparsed with
                                // org.json; a null body becomes the text "null", which JSONArray
                                // rejects with a JSONException caught below.
                                String s=String.valueOf(response.body());
                                JSONArray arryJsonUserList = new JSONArray(s);
                                // Clearing first keeps repeated responses from stacking duplicate
                                // winners.
                                data2.clear();
                                for (int i = 0; i < arryJsonUserList.length(); i++) {
                                    // getString throws when a key is missing, which ends the loop
                                    // and skips the pager rebuild, leaving earlier entries already
                                    // in data2.
                                    JSONObject obj = arryJsonUserList.getJSONObject(i);
                                    MHistori m = new MHistori();
                                    m.nama = obj.getString("nama");
                                    m.keterangan = obj.getString("nama_user");
                                    m.jml_dm = obj.getString("jml_dm");
                                    m.initial = obj.getString("initial");
                                    data2.add(m);
                                }
                                addItemsOnSpinnerNominalslide();
                                // The timer is only set up for a non-empty list, so the modulo
                                // below never divides by zero.
                                if (data2.size() > 0) {
                                    Runnable update = new Runnable() {
                                        @Override
                                        public void run() {
                                            // TimerTask runs on the Timer's own background thread,
                                            // so the page change is posted to the view's UI
                                            // thread.
                                            viewPager2.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Wraps around: with three winners the pages go 0,
                                                    // 1, 2, 0 and so on.
                                                    viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % data2.size());
                                                }
                                            });
                                        }
                                    };

                                    // Cancels any earlier timer so a repeated response does not
                                    // leave two timers advancing the same pager.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    timer = new Timer();
                                    // The first advance comes 2000 ms after scheduling, then every
                                    // 2000 ms.
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            update.run();
                                        }
                                    }, 2000, 2000);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        // Shows an error dialog with the failure message appended; no retry is
                        // made.
                        runOnUiThread(() -> {
                            p.setDialog(Jenisgame.this,"GAGAL KONEKSI KE SERVER"+t.getMessage());
                        });
                    }
                });

    }
    /**
     * Posts the user id and token, fills data with MGiftItem entries and builds the grid, then
     * hands off to getwin.
     */
    private void getsaldo() {
        mApiInterface.postjenisgame(sp.getUserId(),sp.getToken())
                .enqueue(new Callback<JsonArray>() {
                             @Override
                             public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                 if(response.isSuccessful()) {
                                     try {
                                         String s=String.valueOf(response.body());
                                         JSONArray arryJsonUserList = new JSONArray(s);
                                         data.clear();
                                         for (int i = 0; i < arryJsonUserList.length(); i++) {
                                             JSONObject obj = arryJsonUserList.getJSONObject(i);
                                             MGiftItem m = new MGiftItem();
                                             // Every entry needs all five keys; a missing one
                                             // throws and skips the grid build for this response.
                                             m.id = obj.getString("id");
                                             m.gambar = obj.getString("gambar");
                                             m.nama = obj.getString("nama");
                                             m.angka= obj.getString("angka");
                                             m.caption= obj.getString("caption");
                                             data.add(m);
                                         }

                                         addItemsOnSpinnerNominal();

                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                 }
                                 // Reached for any HTTP response, including unsuccessful or
                                 // unparsable ones, so the winners still load when the gift list
                                 // fails.
                                 getwin();
                             }

                             @Override
                             public void onFailure(Call<JsonArray> call, Throwable t) {
                                 runOnUiThread(() -> {
                                     p.setDialog(Jenisgame.this,"GAGAL KONEKSI KE SERVER"+t.getMessage());
                                 });
                             }
                         });

    }

    @Override
    protected void onDestroy() {
        // Stops the winners slider's timer with the screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Looks up the grid and attaches a new adapter and a three-column layout each time it is
     * called.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView recyclerView = findViewById(R.id.rv_main);
        adapter= new RecyclerViewAdapterJenisGame(this,data);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager gridLayout = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayout);
    }

}
