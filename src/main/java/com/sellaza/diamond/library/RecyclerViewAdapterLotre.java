/*
 * Shows each MBoard's posisi as the only text in an activity_listview_lotre row. The constructor
 * keeps the caller's list without copying it. getItemCount and onBindViewHolder index into that
 * list, and MyHolder looks up tv_posisi once per inflated row.
 */
package com.sellaza.diamond.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.R;

import java.util.List;

public class RecyclerViewAdapterLotre extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MBoard> data;
    Sharedpref sp;
    private plugin p;
    Interface mApiInterface;

    public RecyclerViewAdapterLotre(Context context, List<MBoard> data) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_listview_lotre,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyHolder.
        MyHolder myHolder=(MyHolder) holder;
        MBoard current=data.get(position);

        // posisi is the only MBoard field this adapter uses, and it replaces the row's text on
        // every bind.
        myHolder.tv_posisi.setText(current.posisi);
    }

    class MyHolder  extends RecyclerView.ViewHolder{
        TextView tv_posisi;
        public MyHolder(View itemView) {
            super(itemView);
            tv_posisi=itemView.findViewById(R.id.tv_posisi);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
