/*
 * Lists the user's videos, each with a thumbnail, a view count and a status, and removes a video
 * from the server and the list after the user confirms. Tapping the delete icon or bgimg starts a
 * worker thread. That thread shows a yes/no dialog on the main thread and then polls the plugin's
 * dialog value until an answer arrives. A "1" answer runs eksekusi, which sends the delete request
 * through Retrofit with identity values from Sharedpref. A success status removes the row from the
 * list the caller passed in.
 */
package com.sellaza.diamond.Model.Menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewAdaptermenumyvideos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int currentPos = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list object, so removeAt changes the caller's list as well as this
     * adapter.
     */
    List<MMenuItem> data;
    private EditText activityTv;
    private String jenis;
    Sharedpref sp;
    Interface mApiInterface;
    private plugin p;

    public RecyclerViewAdaptermenumyvideos(Context ctx, List<MMenuItem> data) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
        // Sharedpref supplies the user id, mail and imei sent with each delete request, and the
        // Retrofit service is created once for the adapter.
        sp = new Sharedpref(ctx);
        p=new plugin();
        mApiInterface  = Client.getClient().create(Interface.class);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img,gbrdelete;
        TextView dilihat,status,bgimg;
        public View view;
        /**
         * Both fields are set in onBindViewHolder, so a click acts on whichever row this holder
         * was last bound to.
         */
        String id;
        Integer posisi;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.gbr);
            gbrdelete = itemView.findViewById(R.id.gbrdelete);
            bgimg = itemView.findViewById(R.id.bgimg);
            dilihat=itemView.findViewById(R.id.dilihat);
            status=itemView.findViewById(R.id.status);
            view = itemView;
            gbrdelete.setOnClickListener(v -> {
               reg(id,posisi);

            });
            bgimg.setOnClickListener(v -> {
                reg(id,posisi);
            });
        }
        /**
         * After the removal, notifyItemRangeChanged rebinds the rows from position onward so each
         * refreshes its posisi; removing index 1 from four items leaves three, giving range (1,
         * 3).
         */
        public void removeAt(int position) {
            data.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, data.size());
        }
        /**
         * The confirmation runs on its own thread because the loop below blocks until the user
         * answers.
         */
        private void reg(String id, int posisi) {
            Thread thread=new Thread(){
                public void run()
                {
                    // The value is reset to "-" before the dialog opens, so an answer left from an
                    // earlier dialog is not read as this one's.
                    p.setValueDialog("-");
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        // The dialog is posted to the main looper because views can only be
                        // created there.
                        p.setYesNoDialog(context,"Delete this video ?"+id,"Yes","No",false);

                    });
                    // poll until the user answers the dialog
                    while (true) {
                        p.setDelay(1);
                        // "1" starts the delete, "2" and "c" end the loop with no action, and any
                        // other value, including the "-" set above, keeps polling.
                        switch (p.getValueDialog()){
                            case "1":
                                eksekusi(id,posisi);
                                break;
                            case "2": break;
                            case "c": break;
                            default: continue;
                        }
                        break;
                    }
                }
            };thread.start();
        }
        /**
         * Called from the worker thread, so the progress dialog is posted to the main looper
         * before the asynchronous request is enqueued.
         */
        private void eksekusi(String id, int posisi) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                p.setProgresdialog(context,"","Please wait...");
            });
            Call<MResponse> call = mApiInterface.postDeleteVideos(sp.getUserId(),id,sp.getMail(),sp.getImei(),"0");
            call.enqueue(new Callback<MResponse>() {
                             @Override
                             public void onResponse(Call<MResponse>call, Response<MResponse> response) {
                                 // The progress dialog is closed for every response before the
                                 // result is checked.
                                 p.stopProgresdialog();
                                 if(response.isSuccessful()) {
                                     // String.valueOf lets the check match whether the status
                                     // arrives as a string or as a number.
                                     if (String.valueOf(response.body().getStatus()).equals("1")) {
                                         // The row is looked up by id: an earlier delete may have
                                         // moved it since posisi was captured.
                                         for (MMenuItem m : data) if (m.id.equals(id)) { removeAt(data.indexOf(m)); break; }
                                     }else {
                                         final Handler handler = new Handler(Looper.getMainLooper());
                                         handler.post(() -> {
                                             // When the server reports a failure status, its own
                                             // message is shown to the user.
                                             p.setDialog(context,String.valueOf(response.body().getRes().getpesan()));
                                         });
                                     }
                                 }else {
                                     final Handler handler = new Handler(Looper.getMainLooper());
                                     handler.post(() -> {
                                         // A response outside the 2xx range shows a fixed
                                         // connection error.
                                         p.setDialog(context,"ERROR KONEKSI ");
                                     });
                                 }
                             }

                             @Override
                             public void onFailure(Call<MResponse>call, Throwable t) {
                                 // Network or conversion failures also close the progress dialog
                                 // and show the same connection error.
                                 p.stopProgresdialog();
                                 final Handler handler = new Handler(Looper.getMainLooper());
                                 handler.post(() -> {
                                     p.setDialog(context,"ERROR KONEKSI ");
                                 });
                             }
                         }
            );

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_listview_myvideos, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final MMenuItem current = data.get(position);
        // Stores the bound position and id for the click listeners in MyHolder.
        myHolder.posisi=position;
        myHolder.dilihat.setText(current.dilihat);
        myHolder.status.setText(current.status);
        myHolder.id=current.id;
        Glide.with(context).load(current.tumnail).into(myHolder.img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
