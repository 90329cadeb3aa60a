/*
 * Shows a scratch card screen. onCreate loads the layout, makes the back button close the
 * activity, sets the page title, attaches a reveal listener to the scratch view and uses Glide to
 * load the image whose address arrives in the "gambar" intent extra into the gbr view. Scratching
 * only produces a toast and log output; nothing else in the activity reacts to a reveal.
 */
package com.sellaza.diamond.game;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.RecyclerViewAdapterLotre;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Gosok extends AppCompatActivity {
    private static final Random random = new Random();
    ImageView ivWheel,btnspinner;
    CountDownTimer timer;
    Interface mApiInterface;
    Dialog mdialog;
    RotateAnimation rotateAnimation;
    RelativeLayout btnLogin;
    RecyclerViewAdapterLotre adapter;

    Integer jumlah =5 ;
    private Boolean isSpinning = true;
    private int degree = 0;
    private plugin p;
    private Sharedpref sp;
    private TextView token,tiket,posrank;
    private TextView et_email,et_idgames;
    List<MBoard> data = new ArrayList<>();
    private MediaPlayer mpwin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gosok);
        sp = new Sharedpref(this);
        p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);

        ImageView back = findViewById(R.id.btn_back);
        ImageView gbr = findViewById(R.id.gbr);

        back.setOnClickListener(v -> {
            finish();
        });

        TextView title = findViewById(R.id.page_title);
        title.setText("Lucky Scratch");

        ScratchView scratchView = findViewById(R.id.scratch_view);
        // Both callbacks stay local to this screen: a reveal produces only a long toast, with no
        // request, score or state change.
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                Toast.makeText(getApplicationContext(),"Reveled",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                // Every change at or above 0.5 is logged, so once that point is passed each
                // further stroke adds another log line rather than one in total.
                if (percent >= 0.5) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + percent);
                }
            }
        });

        // The starting intent must put the image address under the "gambar" key; getStringExtra
        // returns null when the key is missing.
        String dataimgs = getIntent().getStringExtra("gambar");
        Glide.with(this)
                .load(dataimgs)
                .fitCenter()
                .into(gbr);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
