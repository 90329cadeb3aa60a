/*
 * Lists MEvents entries in activity_listview_menu_events rows and opens the Events activity for
 * the tapped one. onBindViewHolder writes texts and images from the item and copies icon, id and
 * status into holder fields. The click listener set once in MyHolder reads those fields and the
 * bound name text, so each tap sends the item last bound to that row. Each row either shows or
 * hides the bgjuara block and picks between an "end" badge and a "LIVE" badge.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.Model.Board.MEvents;
import com.sellaza.diamond.R;
import com.sellaza.diamond.game.Events;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.Collections;
import java.util.List;

public class RecyclerViewAdaptermenuevents extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int currentPos = 0;
    List<MEvents> data = Collections.emptyList();
    Sharedpref sp;
    private LayoutInflater inflater;
    private Context context;

    private EditText activityTv;
    private plugin p;
    private String jenis;

    /**
     * The constructor replaces the empty default list with the argument, which must not be null
     * because getItemCount reads its size.
     */
    public RecyclerViewAdaptermenuevents(Context context, List<MEvents> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        sp = new Sharedpref(context);
        p = new plugin();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_listview_menu_events, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewAdaptermenuevents.MyHolder myHolder = (RecyclerViewAdaptermenuevents.MyHolder) holder;
        final MEvents current = data.get(position);

        myHolder.tv_nama.setText(current.name);
        Glide.with(context).load(current.icon).into(myHolder.img);
        // url holds icon, not a separate link; that icon string is what Events receives as the
        // "url" extra.
        myHolder.url = current.icon;
        myHolder.id = current.id;
        myHolder.sts = current.status;
        myHolder.tv_total_coin.setText(current.totalcoin);
        myHolder.tv_berakhir.setText(current.berakhir);

        // contains matches any substring, so namaplayer "null" or any value with those four
        // letters inside hides bgjuara; namaplayer must not be null. Only the visible branch sets
        // tvhgiht, tvjuarast and gbrst.
        if (current.namaplayer.contains("null")) {
            myHolder.bgjuara.setVisibility(View.GONE);

        } else {
            myHolder.bgjuara.setVisibility(View.VISIBLE);
            myHolder.tvhgiht.setText(current.hightscore);
            myHolder.tvjuarast.setText(current.namaplayer);
            Glide.with(context).load(current.photo).into(myHolder.gbrst);

        }

        // Only status "2" counts as ended, with a grey badge and "played"; any other value shows a
        // red LIVE badge and "playing". Example: playing "12" with status "2" gives "12 played".
        // status must not be null, since equals is called on it.
        if (current.status.equals("2")) {
            myHolder.tv_status.setText("end");
            myHolder.tv_total_players.setText(current.playing + " played");

             myHolder.tv_status.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#808B96")));
        } else {
            myHolder.tv_status.setText("LIVE");
            myHolder.tv_total_players.setText(current.playing + " playing");
             myHolder.tv_status.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * img is found by the gbruser id and shows the event icon loaded in onBindViewHolder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView gbruser;
        TextView tv_nama;
        TextView tv_status;
        TextView tv_total_players;
        TextView tv_total_coin;
        TextView tv_berakhir;
        ImageView completed;
        String durasi;
        String status;
        String id;
        String url;
        String sts;
        TextView tvjuarast;
        TextView tvhgiht;
        RelativeLayout bgjuara;
        ImageView gbrst;
        public View view;
        ImageView GBRCOIN;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.gbruser);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_total_players = itemView.findViewById(R.id.tv_total_players);
            tv_total_coin = itemView.findViewById(R.id.tv_total_coin);
            tv_berakhir = itemView.findViewById(R.id.tv_berakhir);
            tvjuarast = itemView.findViewById(R.id.tvjuarast);
            tvhgiht = itemView.findViewById(R.id.tvhgiht);
            bgjuara = itemView.findViewById(R.id.bgjuara);
            gbrst = itemView.findViewById(R.id.gbrst);
            view = itemView;
            // The "nama" extra comes from tv_nama's displayed text, which onBindViewHolder set
            // from current.name.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(context, Events.class);
                intent.putExtra("id", id);
                intent.putExtra("status", sts);
                intent.putExtra("url", url);
                intent.putExtra("nama", tv_nama.getText().toString());
                context.startActivity(intent);

            });
        }
    }
}
