/*
 * Shows redeemable gift items in a list and runs the redemption when an enabled row is tapped.
 * Each bind copies an MGiftItem's values into its MyHolder, whose click listener reads them back,
 * checks the ID typed into the EditText given to the constructor, and calls reg. reg waits on a
 * background thread for a yes/no answer, and only a "1" answer reaches eksekusi, which sends the
 * request through Retrofit and then either opens Histori or shows the server's message. One plugin
 * instance and one Sharedpref serve every row, and every dialog is posted to the main looper.
 */
package com.sellaza.diamond.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Histori;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.Model.Giftpoint.MGiftItem;
import com.sellaza.diamond.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewAdapterBarang extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private plugin p;
    private String jenis;
    private EditText activityTv;
    List<MGiftItem> data;
    Interface mApiInterface;
    Sharedpref sp;
    /**
     * actTv is kept as a view, not as text, so the ID is read when a row is tapped and picks up
     * anything typed after the adapter was built.
     */
    public RecyclerViewAdapterBarang(Context context, List<MGiftItem> data, EditText actTv) {
        this.context = context;
        activityTv=actTv;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sp = new Sharedpref(context);
        this.p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_listview_barang, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        MGiftItem current = data.get(position);

        // Rows whose ss is "0" are painted grey and any other value white; both branches set a
        // colour so a recycled view never keeps the previous row's background.
        if(current.ss.equals("0")){
            myHolder.cd.setBackgroundColor(Color.parseColor("#D5D8DC"));
        }else{
            myHolder.cd.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        myHolder.judul.setText(current.dm+" "+current.initial);
        myHolder.poin.setText(current.poin);
        // The click listener is created once per holder, so it relies on these copies; rebinding
        // overwrites them, which makes a recycled holder act on the row it now shows.
        myHolder.ssa=current.ss;
        myHolder.idreademnya=current.id;
        myHolder.dmnya=current.dm;
        myHolder.kebutuhanpoint=current.poin;
        myHolder.tiket.setText(current.tiket);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    class MyHolder extends RecyclerView.ViewHolder {
        TextView judul;
        TextView tiket;
        TextView poin;
        CardView cd;
        public View view;
        String ssa;
        String idreademnya;
        String dmnya;
        String kebutuhanpoint;

        public MyHolder(View v) {
            super(v);

            judul = v.findViewById(R.id.tv_kode);
            tiket = v.findViewById(R.id.tv_jmktiket);
            poin = v.findViewById(R.id.tv_kode2);
            cd = v.findViewById(R.id.card_view);
            view=v;
            view.setOnClickListener(view1 -> {
                // A tap does anything only when the bound ss is exactly "1"; an ID shorter than
                // five characters after trimming, such as "1234", shows an error dialog instead of
                // starting reg.
                if(ssa.equals("1")){
                    if(activityTv.getText().toString().trim().length()<5){
                        new Handler(Looper.getMainLooper())
                                .post(
                                        () -> {
                                            p.setDialog(context, "ID Not Valid!");
                                        }
                                );
                    }else{
                        reg(dmnya,kebutuhanpoint,idreademnya,activityTv.getText().toString(),tiket.getText().toString());
                    }
                }
            });
        }

        private void reg(String dm, String rp, String idreadem, String contact,String tiket) {
            // Runs on its own thread because the loop below blocks while it polls; every UI call
            // inside it is posted to the main looper.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // "-" matches none of the switch cases, so the loop keeps waiting until this
                    // dialog gets an answer.
                    p.setValueDialog("-");
                    new Handler(Looper.getMainLooper())
                            .post(
                                    () -> {
                                        p.setYesNoDialog(context, "Are you going to change\n"+ rp +" Coins and "+tiket+" tickets\nfor " + dm + " gift ?", "Yes", "No", false);
                                    }
                            );
                    // Poll until the confirmation dialog reports a choice
                    do {
                        // Checks the dialog value after each p.setDelay(1) pause: "1" goes on to
                        // redeem, "2" or "c" end the thread, and any other value keeps it polling.
                        p.setDelay(1);
                        String dt = p.getValueDialog();
                        switch (dt) {
                            case "1":
                                eksekusi(idreadem, contact);
                                return;
                            case "2":
                            case "c":
                                return;
                        }
                    } while (true);
                }
            };
            thread.start();
        }

        private void eksekusi(String idreadem, String contact) {
            new Handler(Looper.getMainLooper())
                    .post(
                            () -> {
                                // The progress dialog is only posted, and the request is enqueued
                                // right away without waiting for the dialog to appear.
                                p.setProgresdialog(context, "", "Please wait...");
                            }
                    );
            // Token, user id, mail and the Firebase value come from Sharedpref; contact is the
            // typed ID and idreadem is the tapped row's id.
            Call<MResponse> call = mApiInterface.postReadem(sp.getTokenakses(), sp.getUserId(),contact,idreadem, sp.getMail(), sp.getFirebase());
            call.enqueue(new Callback<MResponse>() {
                @Override
                public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                    p.stopProgresdialog();
                    if (response.isSuccessful()) {
                        // String.valueOf turns the status into text before comparing, so a numeric
                        // 1 and a string "1" both count as success.
                        if (String.valueOf(response.body().getStatus()).equals("1")) {

                            // On success Histori is opened and the hosting screen is finished, so
                            // the context passed to the adapter must be an Activity or the cast
                            // fails.
                            Intent i=new Intent(context,Histori.class);
                            context.startActivity(i);
                            ((Activity)context).finish();
                        } else {
                            // Any other status shows the message from the response's
                            // getRes().getpesan().
                            new Handler(Looper.getMainLooper())
                                    .post(
                                            () -> {
                                                p.setDialog(context,String.valueOf(response.body().getRes().getpesan()));
                                            }
                                    );
                        }
                    } else {
                        // An HTTP error response and a failed call (onFailure below) both close
                        // the progress dialog and show the same connection error text.
                        new Handler(Looper.getMainLooper())
                                .post(
                                        () -> {
                                            p.setDialog(context, "ERROR KONEKSI ");
                                        }
                                );
                    }
                }
                @Override
                public void onFailure(Call<MResponse> call, Throwable t) {
                    p.stopProgresdialog();
                    new Handler(Looper.getMainLooper())
                            .post(
                                    () -> {
                                        p.setDialog(context,"ERROR KONEKSI ");
                                    }
                            );
                }
            });
        }
    }
}
