/*
 * Runs the second login step, sending the typed password together with the phone number that Login
 * passed as the "phone" extra. Input of five characters or fewer is refused with a field error,
 * and longer input goes through postForget. On status "1" it stores the token, game id, user id
 * and email and commits them. It then finishes the PilihanLogin screen held in that class's static
 * field, finishes this screen and opens MenuUtama. Any other status, an HTTP error or a network
 * failure shows a dialog.
 */
package com.sellaza.diamond;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Password extends AppCompatActivity {

    ProgressDialog progressDoalog;
    Interface mApiInterface;
    private TextView bLogin,btnForget;
    private EditText password;
    private Sharedpref sp;
    private plugin p;
    private String user_id, tokens,phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        bLogin=findViewById(R.id.btnLogin);
        btnForget=findViewById(R.id.btnForget);
        p           = new plugin();
        sp = new Sharedpref(this);
        mApiInterface = Client.getClient().create(Interface.class);
        TextView judul=findViewById(R.id.page_title);
        judul.setText("Login Akun");
        ImageView img=findViewById(R.id.btn_back);
        img.setOnClickListener(view -> finish());
        password=findViewById(R.id.password);
        addListenerButton();
        // Read after the listener is attached; it is null when the starting intent carried no
        // "phone" extra.
        phone =getIntent().getStringExtra("phone");
    }

    private void addListenerButton() {
        bLogin.setOnClickListener(view -> {

            String id= password.getText().toString();
            // Up to five characters is refused with an error on the field; six or more are sent.
            if(id.length() <= 5){
                password.requestFocus();
                password.setError("Password Harus Di Isi");
            }
            else {
                eksekusi(id);
            }
        });


    }

    private void eksekusi(String id) {
        p.setProgresdialog(this, "Conecting To Server", "Loading...");
        // The password is read again from the field and posted with the phone number.
        mApiInterface.postForget(phone,password.getText().toString())
                .enqueue(new Callback<MResponse>() {
                             @Override
                             public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                                 // Stopped first in both callbacks so the progress dialog never
                                 // outlives the request.
                                 p.stopProgresdialog();
                                 if (response.isSuccessful()) {
                                     String stats = String.valueOf(response.body().getStatus());
                                     if (stats.equals("1")) {
                                         // String.valueOf turns a null field into the text "null",
                                         // which would then be stored as is.
                                         String idgames= String.valueOf(response.body().getRes().getIdgame());
                                         String gid= String.valueOf(response.body().getRes().getG_id());
                                         String email= String.valueOf(response.body().getRes().getEmail());
                                         String tokens= String.valueOf(response.body().getRes().gettokenakses());
                                         sp.settokenakses(tokens);
                                         sp.setIdGames(idgames);
                                         // The stored user id comes from the response's G_id.
                                         sp.setUserId(gid);
                                         sp.setIdGames(idgames);
                                         sp.setMail(email);
                                         // setCommit follows all the setters, so the token, ids
                                         // and email are written together.
                                         sp.setCommit();
                                         Intent i = new Intent(Password.this, MenuUtama.class);
                                         // Closes the PilihanLogin screen and this one so they
                                         // leave the back stack before MenuUtama opens.
                                         PilihanLogin.activity.finish();
                                         finish();
                                         startActivity(i);
                                     } else {
                                         runOnUiThread(() -> {
                                             p.setDialog(Password.this, "PASSWORD YANG ANDA MASUKAN SALAH");
                                         });
                                     }
                                 } else {
                                     runOnUiThread(() -> {
                                         p.setDialog(Password.this, "GAGAL LOGIN SILAHKAN DI ULANG");
                                     });
                                 }
                             }

                             @Override
                             public void onFailure(Call<MResponse> call, Throwable t) {
                                 p.stopProgresdialog();
                                 runOnUiThread(() -> {
                                     // The failure message is appended to the dialog text.
                                     p.setDialog(Password.this, "GAGAL LOGIN SILAHKAN DI ULANG"+t.getMessage());
                                 });
                             }
                         });
    }
}
