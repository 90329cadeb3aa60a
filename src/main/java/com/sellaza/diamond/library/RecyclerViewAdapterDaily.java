/*
 * Shows a list of daily entries, each with a description, a status icon and one reward amount with
 * its icon. The constructor keeps the caller's list, and getItemCount and onBindViewHolder both
 * read from that list. onCreateViewHolder inflates the activity_listview_daily row and wraps it in
 * MyHolder, which looks up the four views once. onBindViewHolder then fills those views from the
 * MDaily at that position. Glide puts drawables from resources into the image views.
 */
package com.sellaza.diamond.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MDaily;
import com.sellaza.diamond.R;

import java.util.List;

public class RecyclerViewAdapterDaily extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MDaily> data;
    Sharedpref sp;
    private Integer jenis_game;
    private plugin p;
    Interface mApiInterface;

    /**
     * The list is kept by reference, not copied, so later changes to it show up through
     * getItemCount and onBindViewHolder.
     */
    public RecyclerViewAdapterDaily(Context context, List<MDaily> data) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_listview_daily,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds, because onCreateViewHolder only ever creates MyHolder.
        MyHolder myHolder=(MyHolder) holder;
        MDaily current=data.get(position);

        myHolder.tv_keterangan.setText(current.keterangan);
        // The status must be an integer string, or Integer.parseInt throws NumberFormatException.
        // A positive value such as "1" shows ic_sukses tinted teal_200. Zero or a negative value
        // shows ic_close tinted merah.
        if (Integer.parseInt(current.status)>0){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_sukses)).into(myHolder.gbrstatus);
            myHolder.gbrstatus.setColorFilter(ContextCompat.getColor(context, R.color.teal_200));
        }else{
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_close)).into(myHolder.gbrstatus);
            myHolder.gbrstatus.setColorFilter(ContextCompat.getColor(context, R.color.merah));
        }

        // The three reward checks run in this order, and each one overwrites tv_hadiah and gbr.
        // When several are positive, spin wins over tiket and tiket over coin: coin "5" with spin
        // "2" shows 2 and the spin image. With none positive the row shows the coin and no image.
        myHolder.tv_hadiah.setText(current.coin);
        // Row views are recycled, so gbr is cleared first. Otherwise a row with no positive reward
        // would keep the icon from the row it was last bound to.
        Glide.with(context).clear(myHolder.gbr);
        // coin, tiket and spin must each parse as an int, or binding throws NumberFormatException.
        if (Integer.parseInt(current.coin)>0){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_coin_svgrepo_com)).into(myHolder.gbr);
        }

        if (Integer.parseInt(current.tiket)>0){
            myHolder.tv_hadiah.setText(current.tiket);
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_dobuletiket)).into(myHolder.gbr);
        }

        if (Integer.parseInt(current.spin)>0){
            myHolder.tv_hadiah.setText(current.spin);
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.spin350)).into(myHolder.gbr);
        }

    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class MyHolder  extends RecyclerView.ViewHolder{
        TextView tv_keterangan,tv_hadiah;
        ImageView gbr,gbrstatus;
        public MyHolder(View itemView) {
            super(itemView);
            tv_keterangan=itemView.findViewById(R.id.tv_keterangan);
            tv_hadiah=itemView.findViewById(R.id.tv_hadiah);
            gbr=itemView.findViewById(R.id.gbr);
            gbrstatus=itemView.findViewById(R.id.gbrstatus);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
