/*
 * Offers two ways to log in: a Google sign-in that logs the account in or registers it with the
 * backend, and a button that opens the Login screen. onCreate starts three asynchronous jobs that
 * store a device identifier, a messaging token and the install referrer in Sharedpref. eksekusi
 * later sends these values along with the Google account's name, ID token, ID, email and photo
 * path. The Google result passes from onActivityResult to handleSignInResult, then
 * firebaseAuthWithGoogle and eksekusi. On a good server reply the access token and account fields
 * are saved and MenuUtama replaces this screen; otherwise the Google session is signed out.
 */
package com.sellaza.diamond;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PilihanLogin extends AppCompatActivity {
    private Sharedpref sp;
    private plugin p;
    /**
     * Never assigned, so it stays 0: the sign-in intent is started with request code 0, and
     * onActivityResult treats any result with code 0 as a Google sign-in.
     */
    private int RC_SIGN_IN;
    private GoogleSignInClient mGoogleSignInClient;
    private RelativeLayout bLogin,bLoginWa;
    /**
     * Holds the instance created most recently, set in onCreate; being static, the reference stays
     * until another onCreate replaces it.
     */
    public static Activity activity;
    Interface mApiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sp=new Sharedpref(PilihanLogin.this);
        p=new plugin();
        activity=this;
        mApiInterface = Client.getClient().create(Interface.class);
        // requestIdToken asks for an ID token addressed to the web client ID resource; without it
        // getIdToken() in firebaseAuthWithGoogle would give null, and eksekusi would send null as
        // the token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(getString(R.string.default_web_client_id)).build();
        mGoogleSignInClient = GoogleSignIn.getClient(PilihanLogin.this, gso);

        bLogin=findViewById(R.id.btnLogin);
        bLoginWa=findViewById(R.id.btnLoginwa);
        bLogin.setOnClickListener(view -> LoginGoogle());
        bLoginWa.setOnClickListener(view -> LoginWa());
        // None of these calls blocks. Each writes to Sharedpref when it finishes, so a login
        // tapped early sends whatever values are stored at that moment.
        getFirebaseMessagingToken();
        getUIDs();
        cekreferal();
    }

    private void cekreferal() {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only an OK response stores a referrer. Spaces are replaced with '+', so
                // "utm_source=a b" is stored as "utm_source=a+b".
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            sp.setReferal(referrerUrl.replace(" ", "+"));
                            sp.setCommit();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Runs for every response code and also after a RemoteException, so the connection
                // is released once the single lookup is done.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private void LoginWa() {
        Intent intent = new Intent(PilihanLogin.this, Login.class);
        startActivity(intent);
    }

    private void LoginGoogle() {
        // Signing out first drops the cached account, so each tap shows the account chooser
        // instead of silently reusing the previous account.
        mGoogleSignInClient.signOut();
        Intent intent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A cancelled or failed sign-in makes getResult throw ApiException, which the catch
            // below reports with the same toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // A null ID fails the second test and an empty ID fails the first; only a non-empty ID
            // goes on to the backend login.
            if(!Objects.equals(account.getId(), "") &&account.getId()!=null){
                firebaseAuthWithGoogle(account);
            }else{
                Toast.makeText(this, "Login Gagal", Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            Log.d("error",""+e);
            Toast.makeText(this, "Login Gagal", Toast.LENGTH_SHORT).show();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount mAuth) {
        // Only the path of the photo URL is sent, without scheme or host; an account without a
        // photo sends "".
        eksekusi(mAuth.getDisplayName(),mAuth.getIdToken(),mAuth.getId(),mAuth.getEmail(),mAuth.getPhotoUrl() == null ? "" : mAuth.getPhotoUrl().getPath());
    }
    private void eksekusi(String nama,String token,String idgames,String email,String photo){
        p.setProgresdialog(PilihanLogin.this,"","Mohon tunggu...");
        mApiInterface.loginregisternew(token, idgames, email,nama,sp.getImei(),photo,sp.getFirebase(),sp.getReferal()).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                p.stopProgresdialog();
                if (response.isSuccessful()) {
                    // A null body or a null getRes() throws inside this try and is handled like a
                    // non-2xx status: SERVER ERROR plus a Google sign-out, so the next tap starts
                    // a fresh sign-in.
                    try {
                        String auth =String.valueOf(response.body().getRes().gettokenakses());
                        sp.settokenakses(auth);
                        sp.setUserId(idgames);
                        sp.setMail(email);
                        sp.setNama(nama);
                        sp.setCommit();
                        Intent myIntent = new Intent(PilihanLogin.this, MenuUtama.class);
                        startActivity(myIntent);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(PilihanLogin.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                        mGoogleSignInClient.signOut();
                    }
                } else {
                    Toast.makeText(PilihanLogin.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    mGoogleSignInClient.signOut();
                }
            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                p.stopProgresdialog();
                // On a network or conversion failure the Google session is dropped and the
                // exception message is shown as it is.
                mGoogleSignInClient.signOut();
                Toast.makeText(PilihanLogin.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getUIDs() {
        // The advertising ID lookup blocks, so it runs on AsyncTask's executor rather than the
        // main thread. Any exception, for example Play services being unavailable, falls back to
        // Settings.Secure.ANDROID_ID. Either value goes into the same setImei slot that eksekusi
        // sends.
        AsyncTask.execute(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
                String advertId = adInfo.getId();
                sp.setImei(advertId);
                sp.setCommit();
            } catch (Exception e) {
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                sp.setImei(androidId);
                sp.setCommit();
            }
        });
    }

    public void getFirebaseMessagingToken() {
        // The timestamp is stored before the token request, so sp.getFirebase() already holds a
        // value if eksekusi runs before the token arrives. A token that arrives later overwrites
        // it.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        sp.setFirebase(timeStamp);
        sp.setCommit();
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    // An empty token keeps the timestamp. A non-empty token is stored and the
                    // device subscribes to the "infojava" topic; if the subscribe call throws
                    // synchronously, the timestamp is written back.
                    if (!TextUtils.isEmpty(token)) {
                        sp.setFirebase(token);
                        sp.setCommit();
                        try {
                            FirebaseMessaging.getInstance().subscribeToTopic("infojava")
                                    .addOnSuccessListener(aVoid -> System.out.println("OK"));
                        } catch (Exception e) {
                            sp.setFirebase(timeStamp);
                            sp.setCommit();
                        }
                    }
                })
                .addOnFailureListener(e -> {
                })
                .addOnCanceledListener(() -> {
                })
                .addOnCompleteListener(task -> {
                    // This listener also runs after a success, so a successful fetch stores the
                    // token and requests the subscription a second time. On failure or
                    // cancellation getResult throws, and the empty catch leaves the stored value
                    // as it is.
                    try {
                        String token = task.getResult();
                        sp.setFirebase(token);
                        sp.setCommit();
                        try {
                            FirebaseMessaging.getInstance().subscribeToTopic("infojava")
                                    .addOnSuccessListener(aVoid -> System.out.println("OK"));
                        } catch (Exception e) {
                            sp.setFirebase(timeStamp);
                            sp.setCommit();
                        }
                    } catch (Exception e) {
                    }
                });
    }
}
