/*
 * Lists withdraw entries returned by the server for the user id held in Sharedpref, under the page
 * title "All Withdraw". onCreate sets up the title, the back button and the API client, then
 * getwin sends the request in the background. When a successful reply parses, its JSON array is
 * copied row by row into data2 and addItemsOnSpinnerNominal attaches a new adapter over that list.
 * A network failure shows a dialog with the error message instead.
 */
package com.sellaza.diamond;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Histori.MHistori;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuwithdrawlist;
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

public class DetailReadem extends AppCompatActivity {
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
     * Shared between the response callback, which refills it, and the adapter, which reads it; it
     * is cleared before each refill so rows are replaced rather than appended.
     */
    List<MHistori> data2 = new ArrayList<MHistori>();;
    RecyclerViewAdaptermenuwithdrawlist adapter2;
    private plugin p;
    private EditText et_nomortujuan;
    private long backPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_readem);

        sp = new Sharedpref(this);
        p  = new plugin();


        TextView tv = findViewById(R.id.page_title);
        tv.setText("All Withdraw");

        ImageView img = findViewById(R.id.btn_back);
        img.setOnClickListener(view -> finish());

        // Must be created before getwin runs, because getwin calls mApiInterface.
        mApiInterface = Client.getClient().create(Interface.class);

        getwin();



    }


    /**
     * Builds a new adapter and layout manager each time it runs, over the same data2 list; it is
     * called only after a reply has parsed.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView mRecyclerView= findViewById(R.id.rv_main);
        adapter2 = new RecyclerViewAdaptermenuwithdrawlist(this,data2,1);
        mRecyclerView.setAdapter(adapter2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private void getwin() {

        mApiInterface.postwinner(sp.getUserId()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Non-successful HTTP replies are ignored: data2 and the list on screen stay as
                // they were.
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text and parsed again with org.json; a
                        // null body becomes the text "null", which JSONArray rejects with a
                        // JSONException.
                        String json = String.valueOf(response.body());
                        JSONArray dataArray = new JSONArray(json);
                        data2.clear();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobject = dataArray.getJSONObject(i);
                            MHistori m = new MHistori();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop; rows added so far stay in data2, but addItemsOnSpinnerNominal
                            // is skipped.
                            m.nama= dataobject.getString("nama");
                            // The user's name from "nama_user" is stored in the keterangan field.
                            m.keterangan= dataobject.getString("nama_user");
                            m.jml_dm= dataobject.getString("jml_dm");
                            m.initial= dataobject.getString("initial");
                            data2.add(m);
                        }
                        addItemsOnSpinnerNominal();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The message is the fixed text followed directly by t.getMessage(); a null
                // message appends "null".
                DetailReadem.this.runOnUiThread(() -> p.setDialog(DetailReadem.this,"GAGAL KONEKSI KE SERVER"+ t.getMessage()));
            }
        });
    }



}
