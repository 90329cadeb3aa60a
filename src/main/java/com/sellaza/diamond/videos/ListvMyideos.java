/*
 * Shows the signed-in user's own videos in a two-column grid. On every resume it empties the list,
 * shows the spinner and posts the user id stored in Sharedpref to postMyVideos. When the response
 * arrives it converts each JSON object into an MMenuItem and rebinds the grid to the refilled
 * list. The data list is the state that the request callback and addItemsOnSpinnerNominal share,
 * and each rebinding gives the adapter that same list.
 */
package com.sellaza.diamond.videos;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Menu.MMenuItem;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenumyvideos;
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

public class ListvMyideos extends AppCompatActivity {


    /**
     * The one list handed to each new adapter; it is emptied and refilled on every load and never
     * replaced.
     */
    List<MMenuItem>  data = new ArrayList<>();

    private Sharedpref sp;
    private plugin p;
    TextView txtketeragan;
    BottomSheetDialog sheetDialog;
private long backPressedTime = 0;
    View view,view2;

    private LinearLayout bpoint1,bpoint2,bpoint3,bpoint4,bpoint5,bpoint6,bpoint7,bpoint8,bpoint9;
    private String user_id,poin,nama,idgames,tokens;

    private final String TAG = "--->AdMob";
    private TabLayout tabLayout;
    RecyclerViewAdaptermenumyvideos adapter;
    Interface mApiInterface;
    private TextView tukarpoints,txt;
    ProgressBar progressBar;
    BottomSheetBehavior sheetBehavior;
/**
 * mApiInterface and progressBar are set here, so they exist before onResume starts the first load.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_listmyvideos);

    sp = new Sharedpref(this);
    p = new plugin();

    TextView txtapp = findViewById(R.id.page_title);
    txtapp.setText("My Video");

    ImageView btn_back = findViewById(R.id.btn_back);

    btn_back.setOnClickListener(v -> finish());

    mApiInterface = Client.getClient().create(Interface.class);

    progressBar=findViewById(R.id.progressBar);




}

    /**
     * Reloads on every return to the screen, so videos changed elsewhere show up when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getmenu();
    }

    public void getmenu() {
        // Emptying and rebinding before the request keeps stale entries from showing while the
        // spinner runs.
        data.clear();

        addItemsOnSpinnerNominal();
       progressBar.setVisibility(View.VISIBLE);
        // Retrofit delivers these callbacks on the main thread on Android, so they can touch views
        // directly.
        Call<JsonArray>  call = mApiInterface.postMyVideos(sp.getUserId());
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {


               progressBar.setVisibility(View.GONE);

                // A non-2xx response only hides the spinner, so the grid stays empty with no
                // message.
                if (response.isSuccessful()) {
                    try {
                        // The Gson array is turned back into text so that org.json can parse it.
                        String slider1t = String.valueOf(response.body());
                        JSONArray jsonArray = new JSONArray(slider1t);
                        // Clearing again here stops overlapping loads from quick repeated resumes
                        // from appending the same items twice.
                        data.clear();
                        // getString throws JSONException when a key is missing. That ends the
                        // loop, so items parsed so far stay in the list and the rebinding below is
                        // skipped.
                        for (int aa = 0; aa < jsonArray.length(); aa++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(aa);
                            MMenuItem item = new MMenuItem();
                            item.id = jsonObject.getString("id");
                            item.tgl = jsonObject.getString("dibuat");
                            item.fotochannel = jsonObject.getString("fotochannel");
                            item.namachannel = jsonObject.getString("namachannel");
                            item.tumnail = jsonObject.getString("tumnail");
                            item.judul = jsonObject.getString("judul");
                            item.buyview = jsonObject.getString("buyview");
                            item.dilihat = jsonObject.getString("dilihat");
                            item.status = jsonObject.getString("status");
                            item.diubah = jsonObject.getString("diubah");

                            data.add(item);
                        }
                        addItemsOnSpinnerNominal();



                    } catch (JSONException e) {
                        e.printStackTrace();


                    }

                }

            }

            // A network failure only hides the spinner and leaves the emptied grid in place.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Builds a new adapter and GridLayoutManager with a span of 2 on every call instead of
     * notifying the old adapter.
     */
    public void addItemsOnSpinnerNominal() {

        RecyclerView recyclerView = findViewById(R.id.rv_main);
        adapter = new RecyclerViewAdaptermenumyvideos(this, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));

    }



}
