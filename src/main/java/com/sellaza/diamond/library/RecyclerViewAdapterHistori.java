/*
 * Shows history entries in one of two layouts, chosen by the jenis_game passed to the constructor.
 * With jenis_game 1, rows use activity_listview_histori and map status codes to a label and a
 * background tint. Any other value uses activity_listview_histori_coin: the row shows the status
 * string as it is and colours the text by its sign. Every row shows the dibuat field in
 * tv_tanggal.
 */
package com.sellaza.diamond.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Histori.MHistori;
import com.sellaza.diamond.R;

import java.util.List;

public class RecyclerViewAdapterHistori extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MHistori> data;
    Sharedpref sp;
    private Integer jenis_game;
    private plugin p;
    Interface mApiInterface;

    /**
     * jenis_game is unboxed in each jenis_game==1 test, so passing null throws
     * NullPointerException when the first row is created.
     */
    public RecyclerViewAdapterHistori(Context context, List<MHistori> data,Integer jenis_game) {
        this.context=context;
        this.jenis_game=jenis_game;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every holder gets the single layout chosen by
        // jenis_game. Both layouts must contain tv_deskripsi, tv_status and tv_tanggal, because
        // MyHolder looks up all three.
        if (jenis_game==1){
            View view=inflater.inflate(R.layout.activity_listview_histori,parent,false);
            MyHolder holder=new MyHolder(view);
            return holder;
        }
        else{
            View view=inflater.inflate(R.layout.activity_listview_histori_coin,parent,false);
            MyHolder holder=new MyHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder=(MyHolder) holder;
        MHistori current=data.get(position);

        if (jenis_game==1){
            myHolder.tv_deskripsi.setText(current.jml_dm+current.jml_poin);
            // Code "1" shows Success on #48C9B0 and "2" shows Failed on #FF2D00. Any other value,
            // such as "0", shows Process on #f79b0c. A null status throws NullPointerException.
            if (current.status.equals("1")) {
                myHolder.tv_status.setText("Success");
                myHolder.tv_status.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#48C9B0")));
            }
            else if (current.status.equals("2")){
                myHolder.tv_status.setText("Failed");
                myHolder.tv_status.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF2D00")));
            }else {
                myHolder.tv_status.setText("Process");
                myHolder.tv_status.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f79b0c")));
            }
        }
        else{
            // Description comes from keterangan in upper case, so "bonus" shows as BONUS.
            myHolder.tv_deskripsi.setText(current.keterangan.toUpperCase());
            myHolder.tv_status.setText(current.status);
            // Any "-" makes the text #FF5733, so "-50" is coloured that way while "50" is green
            // #00C017. Because every row sets a colour, no colour carries over from a recycled
            // row.
            if (current.status.contains("-")) {
                myHolder.tv_status.setTextColor(Color.parseColor("#FF5733"));
            }
            else {
                myHolder.tv_status.setTextColor(Color.parseColor("#00C017"));
            }
        }


        myHolder.tv_tanggal.setText(current.dibuat);

    }

    class MyHolder  extends RecyclerView.ViewHolder{
        TextView tv_deskripsi,tv_tanggal,tv_status;

        public MyHolder(View itemView) {
            super(itemView);
            tv_deskripsi=itemView.findViewById(R.id.tv_deskripsi);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_tanggal=itemView.findViewById(R.id.tv_tanggal);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
