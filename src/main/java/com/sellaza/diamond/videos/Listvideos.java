/*
 * Lists videos for the signed-in user in a vertical list, reloading them on every resume from
 * postMenu with the user id stored in Sharedpref. The back arrow closes the screen, the plus
 * button opens ListvMyideos, and the floating button opens a bottom-sheet dialog whose btnads view
 * starts MyVideos. Loading follows the same clear, request, parse and rebind path as in
 * ListvMyideos, but with a different item schema and a linear layout. The data list is the state
 * that the request callback and the adapter share.
 */
package com.sellaza.diamond.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Menu.MMenuItem;
import com.sellaza.diamond.Model.Menu.RecyclerViewAdaptermenuhome;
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

public class Listvideos extends AppCompatActivity {


    /**
     * Shared with every adapter built in addItemsOnSpinnerNominal; it is cleared and refilled on
     * each load.
     */
    List<MMenuItem>  data = new ArrayList<>();

    private Sharedpref sp;
    private plugin p;
    TextView txtketeragan;
    BottomSheetDialog sheetDialog;
private long backPressedTime = 0;
    View view,view2;
    /**
     * The bottom sheet from the activity layout, which is separate from the dialog sheet built
     * from bottom_sheetvideo.
     */
    View bottom_sheet ;
    private LinearLayout bpoint1,bpoint2,bpoint3,bpoint4,bpoint5,bpoint6,bpoint7,bpoint8,bpoint9;
    private String user_id,poin,nama,idgames,tokens;

    private final String TAG = "--->AdMob";
    private TabLayout tabLayout;
    RecyclerViewAdaptermenuhome adapter;
    Interface mApiInterface;
    private TextView tukarpoints,txt;
    ProgressBar progressBar;
    BottomSheetBehavior sheetBehavior;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_listvideos);

    sp = new Sharedpref(this);
    p = new plugin();

    TextView txtapp = findViewById(R.id.page_title);
    txtapp.setText("Video For You");
    bottom_sheet = findViewById(R.id.bottom_sheet);

    ImageView btn_back = findViewById(R.id.btn_back);
    ImageView btn_plus = findViewById(R.id.btn_plus);
   FloatingActionButton tambahvideo= findViewById(R.id.tambahvideo);
    btn_back.setOnClickListener(v -> finish());
    tambahvideo.setOnClickListener(view -> showBottomSheetDialog());
    btn_plus.setOnClickListener(v -> {
        Intent intent = new Intent(this, ListvMyideos.class);
        startActivity(intent);
    });
    mApiInterface = Client.getClient().create(Interface.class);

    progressBar=findViewById(R.id.progressBar);


    // Inflated with a null parent, so the layout's root layout params are ignored; the view is
    // then hosted by sheetDialog.
    view = getLayoutInflater().inflate(R.layout.bottom_sheetvideo,null);

    // This listener belongs to a view inside the dialog content, so it only fires while the sheet
    // dialog is shown.
    View tambahvideo2 =  view.findViewById(R.id.btnads);
    tambahvideo2.setOnClickListener(view -> {
        Intent intent = new Intent(this, MyVideos.class);
        startActivity(intent);
    });
    // BottomSheetBehavior.from throws IllegalArgumentException unless the view sits in a
    // CoordinatorLayout with a bottom-sheet behavior.
    sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
    sheetDialog  = new BottomSheetDialog(this, R.style.BottomSheetDialog);
    sheetDialog.setContentView(view);
    // Lets the user dismiss the sheet with back or an outside tap.
    sheetDialog.setCancelable(true);
    // Lets the dialog window draw under a translucent status bar.
    sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    // Looked up in the sheet's view, not in the activity layout, so it only shows inside the
    // dialog.
    txtketeragan = view.findViewById(R.id.txtscore);

}

    /**
     * Collapses the in-layout sheet when it is expanded, then shows the separate dialog sheet. Any
     * exception is swallowed, so a failure leaves the screen unchanged.
     */
    private void showBottomSheetDialog() {
        try {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            sheetDialog.show();
        } catch (Exception e) {

        }
    }
    /**
     * Runs after onCreate and again on each return to the screen, so the list is refetched every
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getmenu();
    }

    private void getmenu() {
        // Clearing and rebinding first keeps old rows from showing while the request runs.
        data.clear();

        addItemsOnSpinnerNominal();
       progressBar.setVisibility(View.VISIBLE);
        Call<JsonArray>  call = mApiInterface.postMenu(sp.getUserId());
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {


               // The spinner is hidden before the result is checked, so it disappears even for
               // error responses.
               progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        String slider1t = String.valueOf(response.body());
                        JSONArray jsonArray = new JSONArray(slider1t);
                        // Clearing again inside the callback stops overlapping loads from
                        // duplicating rows.
                        data.clear();
                        // Each object must contain all twelve keys read below, or JSONException
                        // ends the loop and skips the rebinding.
                        for (int aa = 0; aa < jsonArray.length(); aa++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(aa);
                            MMenuItem item = new MMenuItem();
                            item.id = jsonObject.getString("id");
                            item.judul = jsonObject.getString("judul");
                            item.durasi = jsonObject.getString("durasi");
                            item.tiket = jsonObject.getString("tiket");
                            item.coin = jsonObject.getString("coin");
                            item.spin = jsonObject.getString("spin");
                            item.idvideo = jsonObject.getString("idvideo");
                            item.uri = jsonObject.getString("uri");
                            item.nama = jsonObject.getString("nama");
                            item.tgl = jsonObject.getString("tgl");
                            item.pv = jsonObject.getString("pv");
                            item.chanel = jsonObject.getString("chanel");


                            data.add(item);
                        }
                        addItemsOnSpinnerNominal();



                    } catch (JSONException e) {
                        e.printStackTrace();


                    }

                }

            }

            // A network failure only hides the spinner, so the cleared list stays empty and
            // nothing is shown to the user.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Rebuilds the adapter on the same data list and sets a vertical LinearLayoutManager, so each
     * row spans the full width.
     */
    public void addItemsOnSpinnerNominal() {

        RecyclerView recyclerView = findViewById(R.id.rv_main);
        adapter = new RecyclerViewAdaptermenuhome(this, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }



}
