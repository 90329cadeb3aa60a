/*
 * Shows gift items as a list of image-and-name rows, and a tap opens TukarPoint for that item.
 * onBindViewHolder loads gambar with Glide, puts nama into textjudul and copies id, angka and
 * caption onto MyHolder. The click listener is set once in the holder constructor and reads those
 * fields, plus textjudul's current text, so the extras always belong to the row last bound to that
 * holder.
 */
package com.sellaza.diamond.library;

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
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.R;
import com.sellaza.diamond.TukarPoint;

import java.util.List;

public class RecyclerViewAdapterJenisGame extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MGiftItem> data;
    Sharedpref sp;
    private plugin p;
    Interface mApiInterface;

    public RecyclerViewAdapterJenisGame(Context context, List<MGiftItem> data) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_listview_jenisgame,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder=(MyHolder) holder;
        MGiftItem current=data.get(position);

        Glide.with(context).load(current.gambar).into(myHolder.gambar);
        myHolder.textjudul.setText(current.nama);

        // These fields are stored on the holder because the listener cannot see the bound
        // position. It reads them at click time, not at bind time.
        myHolder.id=current.id;
        myHolder.angka=current.angka;
        myHolder.caption=current.caption;

    }

    class MyHolder  extends RecyclerView.ViewHolder{
        /**
         * Set on every bind and read only by the click listener.
         */
        String id,angka,caption;
        TextView textjudul;
        ImageView gambar;
        public View view;
        public MyHolder(View itemView) {
            super(itemView);
            gambar=itemView.findViewById(R.id.gambar);
            textjudul=itemView.findViewById(R.id.textjudul);
            this.view=itemView;

            // The lambda parameter named view hides the field of the same name inside the
            // listener.
            itemView.setOnClickListener(view -> {
                Intent intent=new Intent(context, TukarPoint.class);
                intent.putExtra("id",id);
                // The title is read back from the TextView, so it is the nama bound most recently,
                // as a String.
                intent.putExtra("judul",textjudul.getText().toString());
                intent.putExtra("angka",angka);
                intent.putExtra("caption",caption);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
