/*
 * Lets the user link a game account: a spinner offers two fixed games, a text field takes the
 * player ID, and the continue button sends both, with the user's id, through postRegister. isispin
 * fills the parallel sIds and names lists and changes the ID label per game, while
 * addListenerButton picks the id that matches the spinner position and calls eksekusi. On status
 * "1" the ID is stored and the screen closes; every other outcome shows a dialog and keeps the
 * screen open.
 */
package com.sellaza.diamond;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends AppCompatActivity {
    private plugin p;
    private String user_id,tokens,idgames;
    private Button btn_lanjut;
    Sharedpref sp;
    TextView et_idgames;
    ProgressDialog progressDoalog;
    Interface mApiInterface;
    Spinner spinner;
    private EditText txtemail, txtnama, txtpass, txtpass2;
    /**
     * Parallel to names: index i of sIds is the id sent to the server for the game shown at index
     * i of the spinner, so choosing "Mobile Legends" at position 1 sends "2".
     */
    List<String> sIds =new ArrayList<String>();
    List<String> names =new ArrayList<String>();
    private int mlk=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        p=new plugin();
        sp=new Sharedpref(this);
        TextView judul=findViewById(R.id.page_title);
        TextView caption=findViewById(R.id.tv_hadiah);
        judul.setText("Top up Setting");
        ImageView btnback=findViewById(R.id.btn_back);
        btnback.setOnClickListener(view -> finish());

        mApiInterface = Client.getClient().create(Interface.class);


        btn_lanjut = findViewById(R.id.btn_lanjut);
        et_idgames= findViewById(R.id.et_idgames);
        addListenerButton();
        spinner = findViewById(R.id.s_game);
        // Runs after spinner is looked up, because isispin attaches the adapter and the selection
        // listener to it.
        isispin();
    }
    private void isispin(){
        // Both lists are cleared first so that a repeated call does not duplicate entries or break
        // the index pairing between them.
        sIds.clear();
        sIds.add("1");
        sIds.add("2");
        names.clear();
        names.add("Freefire");
        names.add("Mobile Legends");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, names);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Spinner item selection Listener: the second game needs the server in its ID
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                TextView judulgame=findViewById(R.id.txtpass);
                // Position 1 is the second entry, "Mobile Legends"; the only other position, 0,
                // gets the plain label.
                if (position==1){
                    judulgame.setText("ID Games ( with server )");
                }else {
                    judulgame.setText("ID Games");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }


    private void addListenerButton() {
        btn_lanjut.setOnClickListener(view -> {
            // IDs shorter than two characters after trimming, such as "7" or " 7 ", are ignored
            // without any message.
            if (et_idgames.getText().toString().trim().length() >1)
            {
                String ids =sIds.get(spinner.getSelectedItemPosition());
                eksekusi(ids);
            }
        });
    }

    private void eksekusi(String ids) {
        // The progress dialog is shown before the request and stopped first in both callbacks, so
        // it closes on every outcome.
        p.setProgresdialog(this,"","Loading...");
        mApiInterface.postRegister(sp.getUserId(),et_idgames.getText().toString(), ids)
                .enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        p.stopProgresdialog();
                        if(response.isSuccessful()){
                            try {
                                // A null body or any other exception ends in the catch below and
                                // shows "Error System"; only status "1" counts as success, and
                                // every other status is reported as an already registered ID.
                                String jsonresp = String.valueOf(response.body().getStatus());
                                if (jsonresp.equals("1")) {
                                    // The ID is read from the field again when the response
                                    // arrives, so text edited while the request was pending is
                                    // what gets saved.
                                    sp.setIdGames(et_idgames.getText().toString());
                                    sp.setCommit();
                                    finish();
                                }else {
                                    runOnUiThread(() -> p.setDialog(Register.this,"Failed Id Game already registered"));
                                }
                            }catch (Exception e){
                                runOnUiThread(() -> p.setDialog(Register.this,"Error System"));
                            }
                        }else {
                            runOnUiThread(() -> p.setDialog(Register.this,"Error Conection"));

                        }
                    }
                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {
                        p.stopProgresdialog();
                        runOnUiThread(() -> p.setDialog(Register.this,"Error register"));
                    }
                });
    }
}
