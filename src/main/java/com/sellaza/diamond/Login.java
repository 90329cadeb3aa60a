/*
 * Runs the first login step, which checks a phone number with the server. The button reads the
 * phone field and, for input longer than five characters, posts it with the stored IMEI. A status
 * of "1" resets the homes flag, commits it and opens Password with the number as the "phone"
 * extra. Other outcomes show a dialog. reg shows a yes/no dialog from a background thread and
 * polls the plugin for the answer, opening Register on "1".
 */
package com.sellaza.diamond;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    ProgressDialog progressDoalog;

    Interface mApiInterface;

    private TextView bLogin;
    private EditText nomorhp;
    private Sharedpref sp;
    private plugin p;
    /**
     * Holds the most recently created instance of this screen until it is destroyed.
     */
    public static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp           = new Sharedpref(this);
        setContentView(R.layout.activity_loginr);
        p           = new plugin();
        // Set on creation; onDestroy clears it only when it still points at this instance.
        activity    = this;
        mApiInterface = Client.getClient().create(Interface.class);
        bLogin=findViewById(R.id.btnLogin);
        addListenerButton();

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the field, so an older instance being
        // destroyed leaves it alone.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    private void addListenerButton() {
        bLogin.setOnClickListener(view -> {
            // The field is looked up at click time, not in onCreate.
            nomorhp=findViewById(R.id.et_nomorhp);
            String id= nomorhp.getText().toString();
            // Five characters or fewer only refocus the field: "12345" is rejected and "123456" is
            // sent.
            if(id.length() <= 5){
                nomorhp.requestFocus();
            }
            else {

                eksekusi(id);
            }
        });

    }

    private void eksekusi(String id) {
        // Shown before the request; both callbacks stop it first thing.
        p.setProgresdialog(this, "Conecting To Server", "Loading...");
        mApiInterface.postLogin(id,sp.getImei())
                .enqueue(new Callback<MResponse>() {
                    @Override
                    public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                        p.stopProgresdialog();
                        if(response.isSuccessful()) {
                            try {
                                // The status is turned into text so it is compared against "1".
                                String stats = String.valueOf(response.body().getStatus());
                                if(stats.equals("1")){
                                    // The homes flag is set before setCommit so that commit saves
                                    // it.
                                    sp.setHomes("0");
                                    sp.setCommit();
                                    Intent i=new Intent(Login.this,Password.class);
                                    i.putExtra("phone",id);
                                    startActivity(i);
                                    // Finishing after startActivity removes this screen from the
                                    // back stack.
                                    finish();

                                }else{
                                    runOnUiThread(() -> {
                                        p.setDialog(Login.this,"Phone Not Registered");
                                    });
                                }


                            }catch (Exception e){
                                // Catches any exception while reading the body, such as a null
                                // body on a successful response.
                                runOnUiThread(() -> {
                                    p.setDialog(Login.this,"ADA KESALAHAN SISTEM");
                                });
                            }

                        }else{
                            runOnUiThread(() -> {
                                p.setDialog(Login.this,"GAGAL LOGIN SILAHKAN DI ULANG");
                            });
                        }
                    }
                    @Override
                    public void onFailure(Call<MResponse> call, Throwable t) {
                        p.stopProgresdialog();
                    }
                });

    }

    /**
     * Runs on its own thread: it resets the dialog value to "-", shows the yes/no dialog on the UI
     * thread, then polls once per setDelay(1).
     */
    private void reg(String id) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                p.setValueDialog("-");
                runOnUiThread(() -> {
                    p.setYesNoDialog(Login.this,"PlayerId "+id+" belum terdaftar,\nsilahkan pilih BUAT AKUN untuk mendaftar","BUAT AKUN","TIDAK",false);
                });
                // Poll until the dialog reports a choice
                while (true) {
                    p.setDelay(1);
                    String pilihan = p.getValueDialog();
                    // "1" opens Register with the id as "idgame"; "c" and "2" do nothing here, and
                    // any other value, including the reset "-", keeps polling.
                    switch (pilihan){
                        case "c":break;
                        case "1":
                            Intent i=new Intent(Login.this, Register.class);
                            i.putExtra("idgame", id);
                            startActivity(i);
                            break;
                        case "2":break;

                    }
                    // A break inside the switch only leaves the switch, so these checks are what
                    // end the loop.
                    if(pilihan.equals("c")) break;
                    if(pilihan.equals("1")) break;
                    if(pilihan.equals("2")) break;
                }
            }
        };
        thread.start();

    }


}
