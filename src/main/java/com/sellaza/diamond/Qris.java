/*
 * Lets the user enter a coin top-up amount, shows a 2% service fee and the total while typing, and
 * then requests a QRIS payment code from the backend. addListenerEdittext reformats the amount and
 * enables the continue button only for 1000 to 100000. The button sends the amount as plain digits
 * through getdef. On a successful reply getdef replaces the whole layout with activity_inject,
 * fills in the amount and total, and draws the returned QR string with generateQRCode.
 */
package com.sellaza.diamond;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.format;
import com.sellaza.diamond.library.plugin;

import java.util.Hashtable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Qris extends AppCompatActivity {
    private EditText txtpoint;
    private ImageView img,btn_back;
    private    format formatter;
    private    TextView lanjutkan,et_total_harga,et_biayalayanan;
    Interface mApiInterface;
    /**
     * Holds the last typed amount with its dots removed; only the text watcher writes it.
     */
    private String tiket;
    private plugin pluginHelper;
    private Sharedpref sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiket);
        formatter=new format();
        pluginHelper=new plugin();
        sp=new Sharedpref(this);
        txtpoint=findViewById(R.id.txtpoint);
        txtpoint.requestFocus();
        et_biayalayanan=findViewById(R.id.et_biayalayanan);
        et_total_harga=findViewById(R.id.et_total_harga);
        lanjutkan=findViewById(R.id.lanjutkan);
        TextView page_title=findViewById(R.id.page_title);
        page_title.setText("Topup Via QRIS");
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(v -> finish());
        mApiInterface = Client.getClient().create(Interface.class);
        addListenerEdittext();
        addListenerButton();
    }

    private void addListenerButton() {
        lanjutkan.setOnClickListener(view -> {
            // Dots and commas are stripped before parsing, so "10.000" becomes 10000. This local
            // shadows the tiket field, and the range is checked again here even though the button
            // is disabled outside it.
            Integer tiket=Integer.parseInt(txtpoint.getText().toString().replace(",","").replace(".",""));
            if(tiket >= 1000 && tiket<=100000){
                // The amount goes as digits; the total goes as the formatted text shown in
                // et_total_harga.
                getdef(txtpoint.getText().toString().replace(",","").replace(".",""),et_total_harga.getText().toString());
            }
        });
    }
    private void getdef(String tiket,String bayar) {
        pluginHelper.setProgresdialog(this,"Request Topup","Loading...");
        // Only the user ID and the amount are sent; the fee and the total are not part of the
        // request.
        Call<MResponse> res = mApiInterface.postTiket(sp.getUserId(), tiket);
        res.enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response ) {
                pluginHelper.stopProgresdialog();
                // A non-2xx reply or a network failure only closes the progress dialog; the entry
                // form stays and nothing is reported.
                if (response.isSuccessful() ) {
                    try {
                        // Swapping the layout replaces every view. Fields bound in onCreate still
                        // point at the old, detached views, so each view used from here on is
                        // looked up again, including btn_back.
                        Qris.this.setContentView(R.layout.activity_inject);
                        TextView tujuan = Qris.this.findViewById(R.id.tujuan);
                        tujuan.setText(formatter.getMoneyformat(String.valueOf(tiket))+" Coins");
                        TextView total = Qris.this.findViewById(R.id.total);
                        total.setText(bayar);
                        TextView  page_title=Qris.this.findViewById(R.id.page_title);
                        page_title.setText("Topup Via QRIS");
                        btn_back=Qris.this.findViewById(R.id.btn_back);
                        btn_back.setOnClickListener(view -> finish());
                        img = Qris.this.findViewById(R.id.gbr);
                        // QR of getqris() at 500×500. A failed encode gives a null bitmap; a
                        // missing body or QR string is reported.
                        img.setImageBitmap(generateQRCode(response.body().getqris(), 500, 500));
                    } catch (Exception e) {
                        pluginHelper.setDialog(Qris.this, "ERROR");
                    }
                }
            }
            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                pluginHelper.stopProgresdialog();
            }
        });

    }
    private void addListenerEdittext(){
        txtpoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable sa) {
                // The listener is removed while the text is rewritten, because setText would
                // otherwise call afterTextChanged again. It is added back at the end of every
                // pass.
                txtpoint.removeTextChangedListener( this );
                // Only lengths 1–7 are reformatted; "100.000" is the longest valid input. Longer
                // text is left as typed; it and an empty field disable the button and zero the
                // totals.
                if(sa.length()<8&&sa.length()>0) {
                    tiket=String.valueOf(sa);
                    // Strips the dots from the earlier formatting before reformatting, so typing 5
                    // after "1.000" gives "1.0005" and then "10005".
                    tiket=tiket.replace(".", "");
                    txtpoint.setText(formatter.getMoneyformat(tiket));
                    // setText puts the cursor at the start, so it is moved back to the end for
                    // further typing.
                    txtpoint.setSelection(txtpoint.getText().length());
                    if(Integer.parseInt(tiket)>=1000 &&Integer.parseInt(tiket)<=100000){
                        lanjutkan.setEnabled(true);
                        ViewCompat.setBackgroundTintList(lanjutkan, ColorStateList.valueOf(Color.parseColor("#FFC300")));
                        int a=Integer.parseInt(tiket);
                        int b=a*2;
                        // The fee is 2% rounded up. For 1075: b = 2150, margin = 22, total = 1097.
                        int margin=(int)Math.ceil(b/100.0);
                        et_biayalayanan.setText(formatter.getMoneyformat(String.valueOf(margin)));
                        et_total_harga.setText(formatter.getMoneyformat(String.valueOf(a+margin)));
                    }else{
                        lanjutkan.setEnabled(false);
                        ViewCompat.setBackgroundTintList(lanjutkan, ColorStateList.valueOf(Color.parseColor("#808B96")));
                        et_biayalayanan.setText("0");
                        et_total_harga.setText("0");
                    }
                }else{
                    if(sa.length()<=0) {
                        txtpoint.setText("");
                    }
                    lanjutkan.setEnabled(false);
                    ViewCompat.setBackgroundTintList(lanjutkan, ColorStateList.valueOf(Color.parseColor("#808B96")));
                    et_biayalayanan.setText("0");
                    et_total_harga.setText("0");
                }
                txtpoint.addTextChangedListener(this);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }
    /**
     * Encodes data as a QR matrix of the requested size, with a UTF-8 character set hint, and
     * copies it into an ARGB bitmap: black for set modules, white otherwise. It returns null when
     * encoding throws WriterException.
     */
    private Bitmap generateQRCode(String data,int width, int height) {
        try {
            String encoding = "utf-8";
            Hashtable hints=new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET,encoding);
            com.google.zxing.Writer writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height, hints);
            // The buffer and loops cover width×width pixels, which matches the square 500×500
            // call. The index line*width+pixel lays the rows out one after another, and setPixels
            // reads them with width as the stride.
            int[] pixels = new int[width*width];
            for (int line = 0; line < width; line++) {
                for (int pixel = 0; pixel < width; pixel++) {
                    if (bitMatrix.get(pixel, line)) {
                        pixels[line * width + pixel] = Color.BLACK;
                    } else {
                        pixels[line * width + pixel] = Color.WHITE;
                    }
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return  bitmap;
        } catch (WriterException e) {
            return null;
        }

    }

}
