/*
 * Shows the signed-in user's profile: the name, email and referral code from Sharedpref, the app
 * version, and a point balance fetched from the backend. onCreate compares the installed version
 * with a stored one to decide whether to show an update link. It also starts the Play in-app
 * review flow and wires buttons for the store page, the terms page, a complaint email and logout.
 * Logout and a server status of "2" both clear Sharedpref, sign out of Google, finish MenuUtama's
 * stored activity and restart at Splash. onResume rereads the profile fields, so values changed
 * elsewhere show up when the screen returns.
 */
package com.sellaza.diamond;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profil extends AppCompatActivity {
    private Sharedpref sp;
    private TextView txt;
    Interface mApiInterface;
    private TextView et_idgames;
    private TextView et_nama;
    private TextView et_email;
    List<MGiftItem> data = new ArrayList<>();
    RelativeLayout syaratdanketentuan;
    RelativeLayout komplainulang;
    private plugin p;
    private TextView logout;
    private TextView etversion;
    private TextView updateapp;
    private GoogleSignInClient mGoogleSignInClient;
    ReviewInfo reviewInfo = null;
    ReviewManager reviewManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        sp=new Sharedpref(Profil.this);
        p=new plugin();
        txt =findViewById(R.id.txtpoint);
        et_idgames =findViewById(R.id.et_idgames);
        etversion =findViewById(R.id.etversion);
        updateapp =findViewById(R.id.updateapp);
        et_nama =findViewById(R.id.et_nama);
        et_email =findViewById(R.id.et_email);
        syaratdanketentuan =findViewById(R.id.syaratdanketentuan);
        komplainulang =findViewById(R.id.komplainulang);
        TextView page_title =findViewById(R.id.page_title);
        page_title.setText("My Profile");
        ImageView btn_back =findViewById(R.id.btn_back);
        btn_back.setOnClickListener(v -> finish());
        mApiInterface = Client.getClient().create(Interface.class);
        logout=findViewById(R.id.logout);
        getdef();
        addListenerButton();
        // Built without an ID token request, because this client is used only for signOut, in
        // logout and in the status "2" branch.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(Profil.this, gso);
        try {
            // If the package lookup fails, only a stack trace is printed and the version field
            // keeps its layout text.
            etversion.setText(cekversi());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The version name is reduced to digits and compared with sp.getVersi(). For example
            // "1.2.3" becomes 123; a stored "124" shows the update link, and one that is not a
            // number leaves it hidden.
            if (Integer.parseInt(cekversi().replace(".","").replace(",","")) < Integer.parseInt(sp.getVersi())) {
                updateapp.setVisibility(View.VISIBLE);
            }else{
                updateapp.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
        reviewManager = ReviewManagerFactory.create(this);
        startReviewFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled from Sharedpref on every resume; et_idgames receives getMyKodeReferal().
        et_idgames.setText(sp.getMyKodeReferal());
        et_nama.setText(sp.getNama());
        et_email.setText(sp.getMail());
        et_email.setText(sp.getMail());
    }

    public void startReviewFlow() {
        // The Play review API decides whether a dialog actually appears. A failed request skips
        // the launch, and the completion listener carries no outcome to act on.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo result = task1.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(Profil.this, result);
                flow.addOnCompleteListener(task -> {
                });
            }
        });
    }
    private String cekversi() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pInfo.versionName;
    }
    private void addListenerButton() {
         updateapp.setOnClickListener(view -> {
             try {
                 // The market: scheme opens the store app. If no activity handles it, the
                 // ActivityNotFoundException branch opens the store's web page for the same
                 // package name.
                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
             } catch (ActivityNotFoundException anfe) {
                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
             }
         });
        syaratdanketentuan.setOnClickListener(view -> {
            Intent intent=new Intent(Profil.this,Website.class);
            // Opens Website with the terms URL held in Sharedpref and a fixed title as extras.
            intent.putExtra("url", sp.getSyaratketentuan());
            intent.putExtra("judul","Terms and Conditions");
            startActivity(intent);
        });
        komplainulang.setOnClickListener(view -> {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
            // recipient, subject and body come from the extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Complain : ");
            intent.putExtra(Intent.EXTRA_TEXT, "Complain : ");
            startActivity(Intent.createChooser(intent, ""));
        });
        logout.setOnClickListener(view -> {
            singout();
        });
    }

    private void singout() {
        // Runs on a new thread because the loop below blocks while it waits. The dialog is shown
        // through runOnUiThread because views may only be touched on the UI thread.
        new Thread() {
            public void run() {
                // Reset to "-" before the dialog opens, so a value left over from an earlier
                // dialog cannot end the loop at once.
                p.setValueDialog("-");
                runOnUiThread(() -> p.setYesNoDialog(Profil.this, "Apa kamu yakin ingin Logout dari Aplikasi", "Ya", "TIDAK", false));
                // Poll the dialog result until the user answers
                while (true) {
                    p.setDelay(1);
                    String value = p.getValueDialog();
                    // Reading after each p.setDelay(1): "1" logs out, "2" or "c" abandons, and any
                    // other value, including the "-" set above, keeps the loop waiting.
                    switch (value) {
                        case "1":
                            sp.setToken("");
                            sp.setIdGames("");
                            sp.setUserId("");
                            sp.setPassword("");
                            sp.setClear();
                            sp.setCommit();
                            mGoogleSignInClient.signOut();
                            // MenuUtama.activity is finished as well, so the menu screen does not
                            // stay behind Splash after logout.
                            MenuUtama.activity.finish();
                            Intent intent = new Intent(Profil.this, Splash.class);
                            startActivity(intent);
                            finish();
                            return;
                        case "2":
                        case "c":
                            return;
                    }
                }
            }
        }.start();
    }
    private void getdef(){
        txt.setText("0");
        // Sends the stored session and device values, an empty photo and "1" as the last argument.
        // The points field shows "0" until a reply arrives and stays "0" on a network failure.
        Call<MResponse> res = mApiInterface.postHomes(sp.getTokenakses(),sp.getUserId(),sp.getMail(),sp.getNama(),sp.getImei(),"",sp.getFirebase(),sp.getReferal(),"1");
        res.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if (response.isSuccessful()) {
                    Profil.this.runOnUiThread(()->{
                    try {
                        String auth =String.valueOf(response.body().getStatus());
                        // Status "1" shows the points, "2" ends the session, and any other status
                        // leaves "0". A null body or result throws into the outer catch, which
                        // resets the field to "0".
                        if(auth.equals("1")) {
                            String patt =String.valueOf(response.body().getRes().getPoin());
                            // Groups the digits by the pattern, then turns commas into dots. Where
                            // the locale groups with commas, 1234567 gives "1,234,567" and then
                            // "1.234.567". A value that is not an int, such as "12.5" or "null",
                            // is shown unchanged by the catch.
                            String pattern ="#,###,###";
                            try {
                                DecimalFormat decimalFormat = new DecimalFormat(pattern);
                                String format = decimalFormat.format(Integer.parseInt(patt));
                                txt.setText(format.replace(",", "."));
                            } catch (Exception e) {
                                txt.setText(patt);
                            }
                            }else if(auth.equals("2")) {
                            // The same cleanup as logout, but without the confirmation dialog.
                            sp.setClear();
                            sp.setCommit();
                            mGoogleSignInClient.signOut();
                            Intent myIntent = new Intent(Profil.this, Splash.class);
                            startActivity(myIntent);
                            MenuUtama.activity.finish();
                            finish();
                            }
                        } catch (Exception e) {
                        txt.setText("0");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
            }
        });
    }
}
