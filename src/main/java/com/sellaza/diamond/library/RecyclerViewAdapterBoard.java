/*
 * Binds leaderboard rows from MBoard records: rank, upper-cased name, ticket counts, an avatar or
 * initial, and a prize figure with its icon. The values are strings, and some are parsed as
 * integers while binding, so htiket must always be numeric text, and so must hadiah and tiket
 * whenever hadiah does not contain "null". The adapter only fills views; nothing here reacts to
 * taps.
 */
package com.sellaza.diamond.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.R;

import java.text.DecimalFormat;
import java.util.List;

public class RecyclerViewAdapterBoard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private plugin p;
    private String jenis;
    private EditText activityTv;
    List<MBoard> data;
    Interface mApiInterface;
    Sharedpref sp;
    public RecyclerViewAdapterBoard(Context context, List<MBoard> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sp = new Sharedpref(context);
        this.p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_listview_board, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        MBoard current = data.get(position);
        myHolder.tv_posisi.setText(current.posisi);
        myHolder.tv_nama.setText(current.nama.toUpperCase());
        myHolder.tv_tiket.setText(current.tiket);
        myHolder.tv_htiket.setText(current.htiket);
        // The bonus-ticket text and its icon appear only when htiket parses to more than zero: "3"
        // shows both and "0" hides both. Each branch sets both views so recycled rows don't keep
        // an old visibility.
        if(Integer.parseInt(current.htiket)>0){
            myHolder.tv_htiket.setVisibility(View.VISIBLE);
            myHolder.tukartiket.setVisibility(View.VISIBLE);
        }else{
            myHolder.tv_htiket.setVisibility(View.GONE);
            myHolder.tukartiket.setVisibility(View.GONE);
        }
        // With a photo URL, Glide loads it into the avatar card. With an empty one the card is
        // hidden and the first letter of the upper-cased name takes its place, e.g. "budi" gives
        // "B".
        if(!current.photo.equals("")){
            Glide.with(context).load(current.photo).into(myHolder.gbruser);
            myHolder.cd2.setVisibility(View.VISIBLE);
            myHolder.tv_posisi2.setVisibility(View.GONE);
        }else{
            myHolder.cd2.setVisibility(View.GONE);
            myHolder.tv_posisi2.setVisibility(View.VISIBLE);
            myHolder.tv_posisi2.setText(current.nama.toUpperCase().substring(0,1));
        }
        // A hadiah containing "null" in any letter case is shown as it is, with the coin icon, and
        // is never parsed.
        if (current.hadiah.toUpperCase().contains("NULL")) {
            myHolder.tv_hadiah.setText(current.hadiah);
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_coin_svgrepo_com)).into(myHolder.tukarpoints);
        } else {
            if (Integer.parseInt(current.hadiah) > 0) {
                // Positive prizes are grouped by DecimalFormat and the commas swapped for dots, so
                // 1234567 becomes "1,234,567" and then "1.234.567".
                String a = new DecimalFormat("#,###,###").format(Integer.parseInt(current.hadiah)).replace(",", ".");
                myHolder.tv_hadiah.setText(a);
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_coin_svgrepo_com)).into(myHolder.tukarpoints);
            } else {
                // A prize of zero or less shows the ticket count instead, formatted the same way,
                // with the double-ticket icon, so tiket must parse as an integer here.
                String a = new DecimalFormat("#,###,###").format(Integer.parseInt(current.tiket)).replace(",", ".");
                myHolder.tv_hadiah.setText(a);
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_dobuletiket)).into(myHolder.tukarpoints);
            }
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_tiket;
        TextView tv_htiket;
        TextView tv_nama;
        TextView tv_posisi;
        TextView tv_hadiah;
        ImageView gbruser;
        ImageView tukarpoints;
        ImageView tukartiket;
        TextView tv_posisi2;
        CardView cd2;
        public MyHolder(View v) {
            super(v);
            tukartiket = v.findViewById(R.id.tukartiket);
            tv_tiket = v.findViewById(R.id.tv_tiket);
            tv_htiket = v.findViewById(R.id.tv_tikethadiah);
            tv_nama = v.findViewById(R.id.tv_nama);
            tv_posisi = v.findViewById(R.id.tv_posisi);
            tv_hadiah = v.findViewById(R.id.tv_hadiah);
            gbruser = v.findViewById(R.id.gbruser);
            tukarpoints = v.findViewById(R.id.tukarpoints);
            tv_posisi2 = v.findViewById(R.id.tv_posisi2);
            cd2=v.findViewById(R.id.cd2);
        }
    }
}
