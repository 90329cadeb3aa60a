/*
 * Shows the user's history in two tabs that share one list. Tab position 0 loads with jenis 1 and
 * position 1 loads with jenis 0. getsaldo sends the stored user id and jenis to postHistori and
 * refills data from the JSON array reply, picking which fields to read by jenis.
 * addItemsOnSpinnerNominal then builds a new adapter for that jenis over the list. onCreate loads
 * jenis 1 before the tab listener is attached, so a list appears without any tab event.
 */
package com.sellaza.diamond;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Histori.MHistori;
import com.sellaza.diamond.library.RecyclerViewAdapterHistori;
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

public class Histori extends AppCompatActivity {
    private final String TAG = "--->AdMob";

    private Sharedpref sp;

    private String tokens;
    Interface mApiInterface;
    private  String idgames;
    private String user_id;
    private String nama;
    private String poin;
    private TextView txt,tukarpoints;
    private LinearLayout bpoint1,bpoint2,bpoint3,bpoint4,bpoint5,bpoint6,bpoint7,bpoint8,bpoint9;
    /**
     * Filled by getsaldo's callback and read by whichever adapter was built last; it is cleared on
     * each successful parse.
     */
    List<MHistori> data = new ArrayList<MHistori>();;
    RecyclerViewAdapterHistori adapter;
    private plugin p;
    private TabLayout tabLayout;
    private long backPressedTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        sp = new Sharedpref(this);
        p  = new plugin();

        TextView tv = findViewById(R.id.page_title);
        tv.setText("Histori");

        ImageView img = findViewById(R.id.btn_back);
        img.setOnClickListener(view -> finish());

        mApiInterface = Client.getClient().create(Interface.class);
        tukarpoints = findViewById(R.id.tukarpoints);
        // This first load happens before the listener exists, so it does not come from a tab
        // selection.
        getsaldo(1);
        tabclick();


    }

    /**
     * Only onTabSelected reloads. Tapping the tab that is already selected does nothing, and
     * positions other than 0 and 1 are ignored.
     */
    private void tabclick() {
        tabLayout = findViewById(R.id.tabnya);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The mapping is inverted: position 0 sends jenis 1, and position 1 sends jenis 0.
                if (tab.getPosition() == 0) {
                    getsaldo(1);
                } else if (tab.getPosition() == 1) {
                    getsaldo(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }



    /**
     * jenis is unboxed at the comparison below, so a null would throw; its callers only pass the
     * literals 1 and 0.
     */
    private void getsaldo(Integer jenis) {

        mApiInterface.postHistori(sp.getUserId(),jenis).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = String.valueOf(response.body());
                        JSONArray dataArray = new JSONArray(json);
                        // The list is cleared only after the body has parsed as an array, so a
                        // body that fails to parse leaves the old rows in place.
                        data.clear();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobject = dataArray.getJSONObject(i);
                            MHistori m = new MHistori();

                            // Rows for jenis 1 carry diamond, point, remaining-point, date ("tgl")
                            // and status fields. Other rows carry keterangan, dibuat and
                            // "plusminus". Both shapes reuse dibuat and status, so the meaning of
                            // those fields depends on jenis.
                            if(jenis==1){
                                m.jml_dm= dataobject.getString("jml_dm");
                                m.jml_poin= dataobject.getString("jml_poin");
                                m.sisa_poin= dataobject.getString("sisa_poin");
                                m.dibuat= dataobject.getString("tgl");
                                m.status= dataobject.getString("status");
                            }else{
                                m.keterangan= dataobject.getString("keterangan");
                                m.dibuat= dataobject.getString("dibuat");
                                m.status= dataobject.getString("plusminus");
                            }

                            data.add(m);
                        }
                        // jenis is passed on so the adapter knows which of the two field sets was
                        // filled.
                        addItemsOnSpinnerNominal(jenis);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The message is the fixed text followed directly by t.getMessage(); a null
                // message appends "null".
                Histori.this.runOnUiThread(() -> p.setDialog(Histori.this,"GAGAL KONEKSI KE SERVER"+ t.getMessage()));
            }
        });
    }


    /**
     * Builds a new adapter and layout manager on every load instead of notifying the existing
     * adapter.
     */
    public void addItemsOnSpinnerNominal(Integer jenis) {
        RecyclerView mRecyclerView= findViewById(R.id.rv_main);
        adapter = new RecyclerViewAdapterHistori(this,data,jenis);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }



}
