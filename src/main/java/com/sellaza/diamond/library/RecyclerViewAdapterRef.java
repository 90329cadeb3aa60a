/*
 * Shows MBoard rows with the name in upper case, a ticket count and a reward. Each row also has an
 * avatar: the photo URL loaded by Glide into a CardView, or the name's first letter when photo is
 * empty. onCreateViewHolder inflates activity_listview_ref, and MyHolder looks up the row's views
 * once. onBindViewHolder sets visibility both ways on every bind.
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

import java.util.List;

public class RecyclerViewAdapterRef extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MBoard> data;
    Sharedpref sp;
    private plugin p;
    Interface mApiInterface;

    public RecyclerViewAdapterRef(Context context, List<MBoard> data) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_listview_ref,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder=(MyHolder) holder;
        MBoard current=data.get(position);

        // nama must not be null, because toUpperCase is called on it here and again for the
        // initial.
        myHolder.tv_nama.setText(current.nama.toUpperCase());
        myHolder.tv_tiket.setText(current.tiket);
        myHolder.tv_hadiah.setText(current.hadiah);


        // Both branches set the visibility of cd2 and tv_posisi2. A recycled row that last showed
        // a photo therefore hides the card when the new row has none, and the reverse.
        if(!current.photo.equals("")){
            Glide.with(context).load(current.photo).into(myHolder.gbruser);
            myHolder.cd2.setVisibility(View.VISIBLE);
            myHolder.tv_posisi2.setVisibility(View.GONE);
        }else{
            myHolder.cd2.setVisibility(View.GONE);
            myHolder.tv_posisi2.setVisibility(View.VISIBLE);
            // Takes the first character of the upper-cased name, so "budi" shows "B". An empty
            // nama makes substring(0,1) throw StringIndexOutOfBoundsException.
            myHolder.tv_posisi2.setText(current.nama.toUpperCase().substring(0,1));
        }


    }

    class MyHolder  extends RecyclerView.ViewHolder{
        TextView tv_nama,tv_tiket,tv_hadiah,tv_posisi2;
        ImageView gbruser,tukarpoints;
        CardView cd2;
        public MyHolder(View itemView) {
            super(itemView);
            tv_nama=itemView.findViewById(R.id.tv_nama);
            tv_tiket=itemView.findViewById(R.id.tv_tiket);
            tv_hadiah=itemView.findViewById(R.id.tv_hadiah);
            gbruser=itemView.findViewById(R.id.gbruser);
            tukarpoints=itemView.findViewById(R.id.tukarpoints);
            tv_posisi2=itemView.findViewById(R.id.tv_posisi2);
            cd2=itemView.findViewById(R.id.cd2);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
