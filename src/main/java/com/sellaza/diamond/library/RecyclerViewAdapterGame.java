/*
 * Shows the game menu as a list: each row has a name, a winning-ticket count, a mission progress
 * bar and an image loaded from a URL. onBindViewHolder copies the row's mission fields onto
 * MyHolder. The click listeners are set up once in the holder constructor, so they read whatever
 * row was bound to the holder most recently. Tapping either the row or tv_click opens WebGame with
 * those fields as extras, but only when level_misi is not above max_misi and scor_mission is
 * positive. Before it starts WebGame, the listener calls setHomes("0") and then setCommit on the
 * Sharedpref.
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
import com.sellaza.diamond.Model.Game.MGame;
import com.sellaza.diamond.R;
import com.sellaza.diamond.game.WebGame;
import com.skydoves.progressview.ProgressView;

import java.util.List;

public class RecyclerViewAdapterGame extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditText activityTv;
    private Context context;
    private String jenis;
    private LayoutInflater inflater;
    List<MGame> data;
    Sharedpref sp;
    private plugin p;
    Interface mApiInterface;

    public RecyclerViewAdapterGame(Context context, List<MGame> data) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        sp=new Sharedpref(context);
        p=new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_listview_menu_game,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder=(MyHolder) holder;
        MGame current=data.get(position);

        myHolder.tv_kode.setText(current.nama_game);
        myHolder.tv_tiket.setText(current.tiket_menang);
        myHolder.tv_ket.setLabelText(current.keterangan);

        // Caps the progress at the maximum: level_misi "7" with max_misi "5" shows 5, and "3" with
        // "5" shows 3. Both strings must parse as floats, or Float.parseFloat throws
        // NumberFormatException.
        if (Float.parseFloat(current.level_misi)>Float.parseFloat(current.max_misi)){
            myHolder.tv_ket.setProgress(Float.parseFloat(current.max_misi));
        }else{
            myHolder.tv_ket.setProgress(Float.parseFloat(current.level_misi));
        }
        myHolder.tv_ket.setMax(Float.parseFloat(current.max_misi));
        myHolder.tv_ket.setMin(0);
        myHolder.tv_ket.progressAnimate();

        // These values are stored on the holder because the listeners are created in the
        // constructor and cannot see the position being bound. Leaving any one of them unset would
        // send a stale value from a recycled row.
        myHolder.url=current.url;
        myHolder.detail_mission_id=current.detail_mission_id;
        myHolder.lihat_video=current.lihat_video;
        myHolder.scor_mission=current.scor_mission;
        myHolder.tiket_misi=current.tiket_misi;
        myHolder.level_misi=current.level_misi;
        myHolder.max_misi=current.max_misi;

        // gambar goes to Glide as the load source and is also stored on the holder, so it can be
        // passed on as the "gbr" extra.
        Glide.with(context).load(current.gambar).into(myHolder.gbr);
        myHolder.gambar=current.gambar;
    }

    class MyHolder  extends RecyclerView.ViewHolder{
        /**
         * Copies of the bound row's fields; onBindViewHolder sets them on each bind, and both
         * click listeners read them.
         */
        String url,detail_mission_id,lihat_video,scor_mission,tiket_misi,level_misi,max_misi,gambar;
        public View view;
        TextView tv_kode,tv_tiket,tv_click;
        ProgressView tv_ket;
        ImageView gbr;
        public MyHolder(View itemView) {
            super(itemView);
            tv_click=itemView.findViewById(R.id.tv_click);
            tv_kode=itemView.findViewById(R.id.tv_kode);
            tv_tiket=itemView.findViewById(R.id.tv_tiket);
            tv_ket=itemView.findViewById(R.id.ket);
            gbr=itemView.findViewById(R.id.gbr);
            this.view=itemView;
            // The guard only blocks a level strictly above the maximum. Level "5" with max "5"
            // still opens the game, while "6" with "5" does nothing.
            itemView.setOnClickListener(v -> {
                if (!(Float.parseFloat(level_misi)>Float.parseFloat(max_misi))) {

                    // A scor_mission of "0" or less ignores the tap. A non-integer value throws
                    // NumberFormatException when tapped.
                    if (Integer.parseInt(scor_mission)>0){
                        // setHomes("0") is followed by setCommit, in that order, before the
                        // activity starts.
                        sp.setHomes("0");
                        sp.setCommit();
                        Intent intent=new Intent(context,WebGame.class);
                        intent.putExtra("detail_mission_id",detail_mission_id);
                        intent.putExtra("url",url);
                        intent.putExtra("lihat_video",lihat_video);
                        intent.putExtra("scor_mission",scor_mission);
                        intent.putExtra("tiket_misi",tiket_misi);
                        intent.putExtra("level_misi",level_misi);
                        // The image URL travels under the key "gbr", not "gambar", so WebGame must
                        // read that key.
                        intent.putExtra("gbr",gambar);
                        context.startActivity(intent);
                    }

                }
            });

            // Repeats the row listener's logic step for step, so any change to one must also be
            // made to the other.
            tv_click.setOnClickListener(v -> {
                if (!(Float.parseFloat(level_misi)>Float.parseFloat(max_misi))) {

                    if (Integer.parseInt(scor_mission)>0){
                        sp.setHomes("0");
                        sp.setCommit();
                        Intent intent=new Intent(context,WebGame.class);
                        intent.putExtra("detail_mission_id",detail_mission_id);
                        intent.putExtra("url",url);
                        intent.putExtra("lihat_video",lihat_video);
                        intent.putExtra("scor_mission",scor_mission);
                        intent.putExtra("tiket_misi",tiket_misi);
                        intent.putExtra("level_misi",level_misi);
                        intent.putExtra("gbr",gambar);
                        context.startActivity(intent);
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
