/*
 * Shows withdrawal history entries from a list of MHistori, in one of two layouts chosen by jns
 * when the adapter is built. With jns 0 it uses the compact layout and puts the amount and name
 * together in tv_tiket. With any other value it uses the full layout, showing the name in tv_tiket
 * and the amount with initial in tv_status. Both layouts show keterangan and a one-letter badge
 * taken from it.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellaza.diamond.Model.Histori.MHistori;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.plugin;

import java.util.List;

public class RecyclerViewAdaptermenuwithdrawlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int currentPos = 0;
    private Context context;
    private LayoutInflater inflater;
    List<MHistori> data;
    private EditText activityTv;
    private String jenis;
    private plugin p;
    /**
     * Integer compared with == 0 is unboxed, so a null jns throws a NullPointerException in
     * onCreateViewHolder.
     */
    private Integer jns;

    public RecyclerViewAdaptermenuwithdrawlist(Context ctx, List<MHistori> data, Integer jns) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
        this.jns=jns;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView tv_tiket,tv_nama,tv_posisi2,tv_status;

        public MyHolder(View itemView) {
            super(itemView);
            tv_tiket = itemView.findViewById(R.id.tv_tiket);tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_posisi2 = itemView.findViewById(R.id.tv_posisi);tv_status = itemView.findViewById(R.id.tv_status);
            view = itemView;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is ignored, so every row of one adapter uses the same layout, chosen by jns.
        if (jns==0){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_withdraw, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_fullwithdraw, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final MHistori current = data.get(position);
        if (jns==0){
            // In the compact layout, an amount of 50 and a name of "X" give the text "50 X".
            myHolder.tv_tiket.setText(current.jml_dm+" "+current.nama);
        }else {
            myHolder.tv_tiket.setText(current.nama);
            // The full layout moves the amount into tv_status followed by initial, leaving
            // tv_tiket for the name alone.
            myHolder.tv_status.setText(current.jml_dm+" "+current.initial);
        }
        myHolder.tv_nama.setText(current.keterangan);
        // The badge is the first letter of keterangan in upper case, so "pending" becomes "P"; the
        // empty check stops substring from throwing on an empty string, but a null keterangan
        // would still throw.
        myHolder.tv_posisi2.setText(current.keterangan.isEmpty() ? "" : current.keterangan.toUpperCase().substring(0, 1));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
