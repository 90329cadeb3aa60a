/*
 * Shows MMenuItem videos in activity_listview_menu_home rows and starts ViewVideos for items whose
 * pv is not above zero. onBindViewHolder fills texts and images, picks the duration label and its
 * colour from pv, shows the coin label only when coin is above zero, and copies idvideo, pv,
 * durasi, id and chanel into holder fields. The click listener in MyHolder reads those fields and
 * the texts on screen, so the extras match the item last bound to that row. pv and coin are parsed
 * on every bind and must be integer text; durasi must be too when pv is not above zero.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;
import com.sellaza.diamond.videos.ViewVideos;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class RecyclerViewAdaptermenuhome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int currentPos = 0;
    List<MMenuItem> data = Collections.emptyList();
    Sharedpref sp;
    private LayoutInflater inflater;
    private Context context;

    private EditText activityTv;
    private plugin p;
    private String jenis;

    /**
     * The list must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    public RecyclerViewAdaptermenuhome(Context context, List<MMenuItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        sp = new Sharedpref(context);
        p = new plugin();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_listview_menu_home, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewAdaptermenuhome.MyHolder myHolder = (RecyclerViewAdaptermenuhome.MyHolder) holder;
        final MMenuItem current = data.get(position);

        myHolder.keterangan.setText(current.judul);
        myHolder.tiketmenang.setText(current.tiket);
        // pv above zero marks the row as done: the completed image is shown and durasi is shown
        // unchanged. A durasi longer than two characters gets a grey background and a shorter one
        // gets black, so "1:30" is grey and "45" is black.
        if (Integer.parseInt(current.pv) > 0) {
            myHolder.completed.setVisibility(View.VISIBLE);

            myHolder.timenya.setText(current.durasi);

if(current.durasi.length()>2){
    myHolder.timenya.setBackgroundColor(Color.parseColor("#808B96"));
} else{
    myHolder.timenya.setBackgroundColor(Color.parseColor("#000000"));
}


        }else{
            myHolder.completed.setVisibility(View.GONE);
            myHolder.timenya.setBackgroundColor(Color.parseColor("#E74C3C"));
            // durasi is in seconds and is shown as mm:ss with zero padding. Example: 125 gives
            // 02:05, and 3725 gives 62:05. The multiplication by 1000 is done in int, so durasi
            // above 2147483 overflows before it widens to long.
            long milliSeconds = Integer.parseInt(current.durasi) * 1000;
            long minute = milliSeconds / (1000 * 60);
            long seconds = (milliSeconds / 1000) % 60;

            // The "00" pattern pads to at least two digits but never cuts digits, so 100 minutes
            // prints as 100.
            NumberFormat f = new DecimalFormat("00");

            String result = "" + f.format(minute)+":"+f.format(seconds);

            myHolder.timenya.setText(result);
        }

        // Both branches set the coin text and visibility so that a recycled row does not keep the
        // coin label and icon, nor pass the previous row's coin on.
        myHolder.coin.setText(current.coin);
        if (Integer.parseInt(current.coin) > 0) {
            myHolder.coin.setVisibility(View.VISIBLE);
            myHolder.GBRCOIN.setVisibility(View.VISIBLE);
        }else{
            myHolder.coin.setVisibility(View.GONE);
            myHolder.GBRCOIN.setVisibility(View.GONE);
        }

        // spin is shown for every row with no zero check, unlike coin.
        myHolder.spin.setText(current.spin);

        myHolder.idvideos = current.idvideo;
        // Kept as a number so the click listener can decide without parsing again: a row with pv
        // "3" ignores taps, and "0" opens ViewVideos.
        myHolder.pv = Integer.parseInt(current.pv);
        myHolder.durasi = current.durasi;
        myHolder.id = current.id;
        myHolder.tgl.setText(current.tgl);
        myHolder.tv_nama.setText(current.nama);
        // uri loads into img and chanel into gbruser; chanel is also kept as urichan for the
        // intent extra.
        Glide.with(context).load(current.uri).into(myHolder.img);
        Glide.with(context).load(current.chanel).into(myHolder.gbruser);


        myHolder.urichan = current.chanel;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView coin;
        ImageView GBRCOIN;
        TextView spin;
        TextView keterangan;
        TextView timenya;
        TextView tiketmenang;
        TextView tgl;
        TextView tv_nama;
        ImageView img;
        ImageView gbruser;
        ImageView completed;
        String id;
        String idvideos;
        String durasi;
        String urichan;
        Integer pv;
        ImageView report;
        public View view;


        /**
         * GBRCOIN holds the view with id coin, while the TextView field coin holds jmlcoin, so the
         * two names cross.
         */
        public MyHolder(View itemView) {
            super(itemView);
            GBRCOIN = itemView.findViewById(R.id.coin);
            completed = itemView.findViewById(R.id.completed);
            report = itemView.findViewById(R.id.report);
            coin = itemView.findViewById(R.id.jmlcoin);
            spin = itemView.findViewById(R.id.jmlspin);
            keterangan = itemView.findViewById(R.id.tv_judulvideo);
            timenya = itemView.findViewById(R.id.timenya);
            tiketmenang = itemView.findViewById(R.id.tiketmenang);
            tgl = itemView.findViewById(R.id.tgl);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            img = itemView.findViewById(R.id.gbr);
            gbruser = itemView.findViewById(R.id.gbruser);
            view = itemView;
            view.setOnClickListener(v -> {
                // Taps on rows with pv above zero do nothing. The tiket, coin, spin, judul, tgl
                // and nama extras are read from the TextViews, so they carry the strings
                // onBindViewHolder displayed, taken unchanged from the item.
                if (pv <= 0) {
                    Intent intent = new Intent(context, ViewVideos.class);
                    intent.putExtra("urichan", urichan);
                    intent.putExtra("idvideos", idvideos);
                    intent.putExtra("id", id);
                    intent.putExtra("tiket", tiketmenang.getText().toString());
                    intent.putExtra("coin", coin.getText().toString());
                    intent.putExtra("spin", spin.getText().toString());
                    intent.putExtra("durasi", durasi);
                    intent.putExtra("judul", keterangan.getText().toString());
                    intent.putExtra("tgl", tgl.getText().toString());
                    intent.putExtra("nama", tv_nama.getText().toString());
                    context.startActivity(intent);
                }

            });
            // The report button only shows a Toast and sends nothing.
            report.setOnClickListener(v -> {
                Toast.makeText(context,"We will check your report soon",Toast.LENGTH_LONG).show();
             });
        }
    }
}
