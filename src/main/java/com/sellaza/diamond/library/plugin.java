/*
 * Collects UI and network helpers that one instance shares across calls: toasts, a non-cancelable
 * progress spinner, message and yes/no dialogs, a blocking HTTPS GET, a sleep, and a fixed base
 * address. The progress dialog is kept in a field, so setProgresdialog must run before
 * stopProgresdialog or getProgresdialogshow. The dialog buttons do not return a value; their
 * callbacks write a code into valueDialog, which callers read afterwards through getValueDialog.
 */
package com.sellaza.diamond.library;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sellaza.diamond.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class plugin {
    private JSONObject dj = null,dj2 = null,dj3 = null,dj4 = null,dj3a = null,dj3b = null;
    private AlertDialog.Builder alertDialog;
    private ProgressDialog progressDialog;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private Toast msg;
    private String token;
    private Notification notification;
    private NotificationManager notificationManager;
    private EditText input;
    /**
     * The last dialog outcome: "1" for the positive button, "2" for negative, "c" for a cancel. It
     * stays null until some button fires.
     */
    private String valueDialog;

    public void setToast(Context c,String t){
        msg = Toast.makeText(c, t, Toast.LENGTH_LONG);
        msg.show();}
    /**
     * Stores only the newest dialog, so a second call replaces the reference and the earlier
     * spinner can no longer be dismissed through this object. Because it is not cancelable, only
     * stopProgresdialog closes it.
     */
    public void setProgresdialog(Context c,String title,String body){

        progressDialog = new ProgressDialog(c);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setCancelable(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage(body);
        progressDialog.show();

    }
    /**
     * Every "[]" in the message becomes a blank line. show() returns at once, so valueDialog only
     * becomes "1" later, when OK is tapped.
     */
    public void setDialog(Context c,String msg){
       MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(c);
        alertDialog.setIcon(R.drawable.ic_launcher_background);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("DIAMOND SULTAN");
        alertDialog.setMessage(msg.replace("[]","\n\n"));
        alertDialog.setPositiveButton("OK", (arg0, arg1) -> {
            setValueDialog("1");
        });
        alertDialog.show();
    }
    /**
     * When batal is false the dialog ignores back presses and outside taps. When it is true, those
     * dismissals set "c". A null batal throws when it is unboxed.
     */
    public void setYesNoDialog(Context context, String pesan,String positif ,String negatif,Boolean batal){
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);

        alertDialog.setMessage(pesan);
        alertDialog.setIcon(R.drawable.ic_launcher_background);
        if(!batal)
            alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(positif, (dialog,which) -> {
            setValueDialog("1");

        });
        alertDialog.setNegativeButton(negatif, (dialog, which) -> {
            setValueDialog("2");

        });

        alertDialog.setOnCancelListener(dialog -> {
          setValueDialog("c");
        });
        alertDialog.show();
    }

    /**
     * Throws NullPointerException if setProgresdialog was never called on this instance.
     */
    public void stopProgresdialog(){
        progressDialog.dismiss();
    }

    /**
     * Reads the whole body line by line with "\n" after each line, and any IOException returns
     * "xxx" instead of a body. The cast requires an https URL, and the call blocks, so it has to
     * run off the main thread.
     */
    public String getURL(String inputUrl) {
        URL url;
        HttpsURLConnection urlConnection = null;
        String result = "";
        try {
            url = new URL(inputUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream in = urlConnection.getInputStream();
            BufferedReader buf = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

            String line = "";

            while ((line = buf.readLine()) != null) {
                result = result + line + "\n";
            }

        } catch (IOException e) {

            System.out.println("budi" + e.toString());
            result = "xxx";

        } finally {
            // Closes the connection's stream and socket on every path.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }


    /**
     * The argument is seconds and the calling thread is blocked. An interrupt ends the sleep early
     * and is only logged.
     */
    public void setDelay(int t){
        try {

            Thread.sleep(t * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setValueDialog(String valueDialog) {
        this.valueDialog = valueDialog;
    }

    public String getValueDialog(){
        return valueDialog;
    }
    public Boolean getProgresdialogshow(){
        return progressDialog.isShowing();
    }

    /**
     * Returns the fixed base address, which ends with a slash so paths can be appended directly.
     */
    public String urihost(){
       return "https://api.service.example/";
    }


}
