/*
 * Shows game tiles, each with an image and a name, from a list of MGamebatle. Binding stores each
 * item's url in its holder. Tapping a tile starts the Battle activity and passes that url as the
 * "url" extra.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.Model.Game.MGamebatle;
import com.sellaza.diamond.R;
import com.sellaza.diamond.game.Battle;
import com.sellaza.diamond.library.plugin;

import java.util.List;

public class RecyclerViewAdaptermenuslidebawah extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int currentPos = 0;
    private Context context;
    private LayoutInflater inflater;
    List<MGamebatle> data;
    private EditText activityTv;
    private String jenis;
    private plugin p;


    public RecyclerViewAdaptermenuslidebawah(Context ctx, List<MGamebatle> data) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;

    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;TextView judulgame;
        /**
         * url is set on each bind and read by the click listener, so a recycled tile launches the
         * game it currently shows.
         */
        public View view;String url;
        String kode_bayar;
        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.gbr);
            judulgame = itemView.findViewById(R.id.judulgame);
            view = itemView;
            // The whole row is clickable, and the activity is started from the adapter's context.
            view.setOnClickListener(v -> {
                Intent i = new Intent(context, Battle.class);
                i.putExtra("url",url);
                context.startActivity(i);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiplayer, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final MGamebatle current = data.get(position);
        // The image comes from the gambar field and the title text from nama_game.
        Glide.with(context).load(current.gambar).into(myHolder.img);
        myHolder.url = current.url;
        myHolder.judulgame.setText(current.nama_game);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
