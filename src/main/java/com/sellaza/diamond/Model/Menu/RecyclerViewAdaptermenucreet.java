/*
 * Shows Videos items as images and, on tap, fills a caller-supplied Dialog with the tapped item
 * and shows it. The constructor looks up the dialog's views once, so the Dialog must already hold
 * a layout with those ids. onBindViewHolder copies id, url, keterangan and nama into the holder,
 * and the click listener set in MyHolder reads those copies, so a tap uses the item last bound to
 * that row. Every holder writes into the same dialog views, so each tap overwrites what the
 * previous one showed.
 */
package com.sellaza.diamond.Model.Menu;

import android.app.Dialog;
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

public class RecyclerViewAdaptermenucreet extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int currentPos = 0;
    List<Videos> data;
    private LayoutInflater inflater;
    private Context context;

    private EditText activityTv;
    private plugin p;
    private String jenis;
     private TextView password;
    private ImageView gbrhadiah;
    private TextView urlgambar;
    private TextView luckyid;
    private TextView judullucky;
    private Dialog btm;

    /**
     * btm is kept so every row's click can show it; the view lookups below run against its current
     * content.
     */
    public RecyclerViewAdaptermenucreet(Context context, List<Videos> data, Dialog btm) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.btm= btm;
          password = btm.findViewById(R.id.password);
        urlgambar = btm.findViewById(R.id.urlgambar);
        luckyid = btm.findViewById(R.id.luckyid);
        judullucky = btm.findViewById(R.id.judullucky);
        gbrhadiah = btm.findViewById(R.id.gbrhadiah);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_listview_screet, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final Videos current = data.get(position);

        // The same url string is later loaded into the dialog's image and written to urlgambar.
        Glide.with(context).load(current.url).into(myHolder.img);
        myHolder.id = current.id;
        myHolder.url = current.url;
        myHolder.keterangan = current.keterangan;
        myHolder.nama = current.nama;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        String url;
        String nama;
        String id;
        String keterangan;
         public View view;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.gbr);
             view = itemView;

             // The listener is set once per holder but reads the fields onBindViewHolder
             // refreshes, so it always uses the current item.
             view.setOnClickListener(v -> {
                 judullucky.setText(nama);
                 urlgambar.setText(url);
                urlgambar.setText(url);
                luckyid.setText(id);
                // password is emptied and given keterangan as its hint, so text typed for one item
                // does not carry over into the next.
                password.setText("");
                password.setHint(keterangan);
                // fitCenter scales the whole image to fit inside gbrhadiah before the dialog is
                // shown.
                Glide.with(context).load(url).fitCenter().into(gbrhadiah);
                btm.show();

            });
        }
    }
}
