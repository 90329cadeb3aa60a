/*
 * Shows a row of images from a list of Videos, loading each item's url into the row's ImageView
 * with Glide; rows do not respond to clicks.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.plugin;

import java.util.List;

public class RecyclerViewAdaptermenuslide extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int currentPos = 0;
    private Context context;
    private LayoutInflater inflater;
    List<Videos> data;
    private EditText activityTv;
    private String jenis;
    private plugin p;


    public RecyclerViewAdaptermenuslide(Context ctx, List<Videos> data) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;

    }

    /**
     * Holds only the image view; the other fields are never assigned here.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        public View view;
        TextView keterangan;
        String saa,kode_bayar;
        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imageView);


            view = itemView;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
            // Every row uses the custom_layout layout, since viewType is ignored.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final Videos current = data.get(position);
        // Glide loads the image asynchronously and cancels any earlier load into the same view, so
        // a recycled row does not show an older image.
        Glide.with(context).load(current.url).into(myHolder.img);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
