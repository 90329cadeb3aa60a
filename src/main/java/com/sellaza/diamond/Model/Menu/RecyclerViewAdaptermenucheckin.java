/*
 * Binds a list of MCheckin rows into activity_listview_checkin rows. onCreateViewHolder inflates a
 * row and MyHolder looks up its views once, then onBindViewHolder fills them from
 * data.get(position). Each bind resets the reward text and icon and sets the status icon, tints
 * and text colours in both branches, so a recycled row does not keep the look of the item it
 * showed before. The constructor stores the caller's list as given, so later changes to it show
 * once the caller notifies the adapter.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.Model.Game.MCheckin;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.plugin;

import java.util.List;

public class RecyclerViewAdaptermenucheckin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int currentPos = 0;
    List<MCheckin> data;
    private LayoutInflater inflater;
    private Context context;
    private EditText activityTv;
    private plugin p;
    private Integer jns;
    private String jenis;

    /**
     * The context is kept for Glide and resource lookups during binding; data must not be null,
     * since getItemCount calls size on it.
     */
    public RecyclerViewAdaptermenucheckin(Context context, List<MCheckin> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_listview_checkin, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns MyHolder.
        final RecyclerViewAdaptermenucheckin.MyHolder myHolder = (RecyclerViewAdaptermenucheckin.MyHolder) holder;
        final MCheckin current = data.get(position);

        myHolder.tv_keterangan.setText(current.hari);
        myHolder.tv_hadiah.setText(current.coins);
        // Rewards are checked in the order coins, tiket, spin. When more than one is above zero
        // the last wins, so spin overrides tiket and tiket overrides coins. If none is above zero,
        // the text stays at coins and gbr is cleared. Each field must be integer text, or
        // parseInt throws NumberFormatException.
        Glide.with(context).clear(myHolder.gbr);
        // Example: coins "50", tiket "0" and spin "2" end with text 2 and the spin350 drawable,
        // since the spin block runs last.
        if (Integer.parseInt(current.coins)>0){
            myHolder.tv_hadiah.setText(current.coins);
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
        // prog above zero shows ic_sukses in gbrstatus and anything else shows ic_calendar_wait;
        // the image is replaced in both cases, so a recycled row cannot keep the old status.
        if (Integer.parseInt(current.prog)>0){
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_sukses)).into(myHolder.gbrstatus);

        }else{
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_calendar_wait)).into(myHolder.gbrstatus);
        }

        // pos above zero highlights the row with a yellow row tint, a white status background and
        // tint, and white text. The else branch resets each of those five settings, clearing
        // gbrstatus's background tint with null, so a highlighted row returns to the grey look
        // when it is recycled for another item.
        if (Integer.parseInt(current.pos)>0){
            myHolder.rview.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFC300")));
            myHolder.gbrstatus.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            myHolder.gbrstatus.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            myHolder.tv_keterangan.setTextColor(Color.parseColor("#FFFFFF"));
            myHolder.tv_hadiah.setTextColor(Color.parseColor("#FFFFFF"));

        }else{
            myHolder.rview.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F2F2F2")));
            myHolder.gbrstatus.setBackgroundTintList(null);
            myHolder.gbrstatus.setColorFilter(ContextCompat.getColor(context, R.color.textya), PorterDuff.Mode.SRC_IN);
            myHolder.tv_keterangan.setTextColor(Color.parseColor("#808B96"));
            myHolder.tv_hadiah.setTextColor(Color.parseColor("#808B96"));

        }



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the views found by id once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_keterangan;
        TextView tv_posisi2;
        TextView tv_hadiah;
        TextView tv_status;
        ImageView gbr;
        ImageView gbrstatus;
        RelativeLayout rview;
        public View view;

        public MyHolder(View itemView) {
            super(itemView);
            tv_keterangan = itemView.findViewById(R.id.tv_keterangan);
            tv_hadiah = itemView.findViewById(R.id.tv_hadiah);
            gbrstatus = itemView.findViewById(R.id.gbrstatus);
            rview = itemView.findViewById(R.id.rview);
            gbr = itemView.findViewById(R.id.gbr);
            view = itemView;
        }
    }
}
