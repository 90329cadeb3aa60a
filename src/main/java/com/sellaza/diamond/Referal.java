/*
 * Shows the user's referral code and a list fetched from the server, and lets the referral message
 * be shared or copied. onCreate fills the code from sp.getMyKodeReferal, wires the share and copy
 * listeners, starts getsaldo and builds a rules dialog that the carakerja image opens. getsaldo
 * fills the shared data list asynchronously and only then calls addItemsOnSpinnerNominal, which
 * binds that list to the RecyclerView. The page's share button and the one inside the dialog both
 * end in shareReferal, so both share the same text.
 */
package com.sellaza.diamond;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonArray;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.library.RecyclerViewAdapterRef;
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

public class Referal extends AppCompatActivity {
    private plugin p;
    private RelativeLayout btnShare;
    private Sharedpref sp;
    private TextView tukarpoints,kodereferal;
    private ImageView carakerja;
    Dialog mdialog;
    Interface mApiInterface;
    RecyclerViewAdapterRef adapter;
    /**
     * Filled by getsaldo and handed to RecyclerViewAdapterRef; it is cleared before each parse so
     * a repeated response replaces the rows rather than appending to them.
     */
    List<MBoard> data = new ArrayList<MBoard>();
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        sp=new Sharedpref(this);
        p=new plugin();
        ImageView btnback=findViewById(R.id.btn_back);
        btnback.setOnClickListener(view -> finish());

        mApiInterface = Client.getClient().create(Interface.class);

        tukarpoints=findViewById(R.id.tukarpoints);
        kodereferal=findViewById(R.id.kodereferal);
        kodereferal.setText(sp.getMyKodeReferal());
        btnShare=findViewById(R.id.btnShare);
        addListenerButton();

        // Started before the dialog is built; enqueue returns at once, so the list appears later
        // when the response arrives.
        getsaldo();

        mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.act_modalpesan);
        // Applied after setContentView so the dialog window takes the full width and only the
        // height its content needs.
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mdialog.setCancelable(true);
        carakerja=findViewById(R.id.carakerja);
        carakerja.setOnClickListener(view -> mdialog.show());
        ImageView button = mdialog.findViewById(R.id.btn_back);
        button.setOnClickListener(v -> {
            mdialog.dismiss();
        });

        RelativeLayout btnshareref = mdialog.findViewById(R.id.btnShare);
        btnshareref.setOnClickListener(view -> {
            shareReferal();
        });
        TextView pesan = mdialog.findViewById(R.id.pesan);
        // The stored rules text uses "||" as a paragraph marker; for example "Invite||Earn" shows
        // as Invite, a blank line, then Earn.
        pesan.setText((sp.getperaturan()).replace("||","\n\n"));
    }
    private void getsaldo() {
        mApiInterface.postReferal(sp.getUserId())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        // Non-success responses are ignored and leave the earlier list in place.
                        // Each array element must hold tiket, nama, photo and hadiah; a missing
                        // key throws JSONException, which is only printed, so
                        // addItemsOnSpinnerNominal is skipped for that response.
                        if(response.isSuccessful()){
                            try {
                                String jsonresp = String.valueOf(response.body());
                                JSONArray arr = new JSONArray(jsonresp);
                                data.clear();
                                for (int i=0;i<arr.length();i++){
                                    JSONObject jsonproduct = arr.getJSONObject(i);
                                    MBoard tdata = new MBoard();
                                    tdata.tiket = jsonproduct.getString("tiket");
                                    tdata.nama = jsonproduct.getString("nama");
                                    tdata.photo = jsonproduct.getString("photo");
                                    tdata.hadiah = jsonproduct.getString("hadiah");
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
                        runOnUiThread(() -> p.setDialog(Referal.this,"GAGAL KONEKSI KE SERVER"+ t.getMessage()));
                    }
                });
    }
    /**
     * Creates a new adapter over the same data list on every call, so the view shows the latest
     * parse without any notify call.
     */
    public void addItemsOnSpinnerNominal() {
        RecyclerView rv = findViewById(R.id.rv_main);
        adapter = new RecyclerViewAdapterRef(this, data);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void addListenerButton() {
        btnShare.setOnClickListener(view -> {
            shareReferal();
        });
        kodereferal.setOnClickListener(view -> {
            // Copies the full referral message rather than only the code shown, with each "||"
            // turned into one line break, so "Code:||ABC" becomes two lines.
            String txtshare = (sp.getPesanKodeReferal()).replace("||", "\n");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", txtshare));
            Toast.makeText(getApplicationContext(),"Tautan disalin",Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Sends the message as plain text through the system chooser, so the user picks the receiving
     * app; "||" becomes a single line break here, unlike the blank lines in the rules dialog.
     */
    private void shareReferal() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String txtshare = (sp.getPesanKodeReferal()).replace("||", "\n");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtshare);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share using");
        startActivity(shareIntent);
    }
}
