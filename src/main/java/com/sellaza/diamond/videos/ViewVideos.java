/*
 * Plays a YouTube video named by intent extras and counts down the watching time it requires,
 * counting only while the player reports playback. A Timer ticks once a second; each tick runs on
 * the UI thread and adds a second only while durasi is true. The player listener sets durasi on
 * each onCurrentSecond and clears it on any state change. When the remaining time reaches zero the
 * timer is cancelled, the counts are shown again and eksekusi reports the view to the server, then
 * opens the video outside the app.
 */
package com.sellaza.diamond.videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sellaza.diamond.Api.Client;
import com.sellaza.diamond.Api.Interface;
import com.sellaza.diamond.Model.Auth.MResponse;
import com.sellaza.diamond.R;
import com.sellaza.diamond.library.Sharedpref;
import com.sellaza.diamond.library.plugin;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewVideos extends AppCompatActivity {

    /**
     * Created in onCreate and cancelled either when the countdown ends or in onDestroy.
     */
    private Timer t;
    CountDownTimer ct;
    private Sharedpref sp;
    /**
     * Written by the player listener and read by each timer tick; it decides whether a tick
     * counts.
     */
    private Boolean durasi = false;
    /**
     * Number of seconds counted while the video was playing.
     */
    private Integer jml = 0;
    private plugin p;
    /**
     * Its starting value is always replaced in onCreate by the "durasi" extra.
     */
    private int timeRemaining = 51000;
    YouTubePlayer yt;
    Interface mApiInterface;

    @Override
    protected void onDestroy() {
        // The timer may already be cancelled when the countdown ends, and cancelling it again has
        // no further effect.
        t.cancel();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        sp = new Sharedpref(this);
        p = new plugin();
        mApiInterface = Client.getClient().create(Interface.class);

        String tiket = getIntent().getStringExtra("tiket");
        String coin = getIntent().getStringExtra("coin");
        String spin = getIntent().getStringExtra("spin");
        // The "durasi" extra is a number of seconds, so "30" gives 30000 ms. A missing or
        // non-numeric value throws NumberFormatException and stops onCreate.
        timeRemaining = Integer.parseInt(getIntent().getStringExtra("durasi")) * 1000;


        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        TextView timenya = findViewById(R.id.timenya);
        TextView tiketmenang = findViewById(R.id.tiketmenang);
        TextView jmlcoin = findViewById(R.id.jmlcoin);
        TextView jmlspin = findViewById(R.id.jmlspin);
        TextView tv_nama = findViewById(R.id.tv_nama);
        tv_nama.setText(getIntent().getStringExtra("nama"));
        jmlcoin.setText(getIntent().getStringExtra("coin"));
        jmlspin.setText(getIntent().getStringExtra("spin"));
        ImageView coins = findViewById(R.id.coin);
        ImageView spins = findViewById(R.id.spin);
        // A coin value of zero or below hides both the count and its icon; the same rule applies
        // to spin below and again when the countdown ends.
        if (Integer.parseInt(getIntent().getStringExtra("coin")) <= 0) {
            jmlcoin.setVisibility(View.GONE);
            coins.setVisibility(View.GONE);
        }

        if (Integer.parseInt(getIntent().getStringExtra("spin")) <= 0) {
            jmlspin.setVisibility(View.GONE);
            spins.setVisibility(View.GONE);
        }

        TextView tv_judulvideo = findViewById(R.id.tv_judulvideo);
        ImageView gbruser = findViewById(R.id.gbruser);
        Glide.with(ViewVideos.this).load(getIntent().getStringExtra("urichan")).into(gbruser);
        tv_judulvideo.setText(getIntent().getStringExtra("judul"));

        TextView tgl = findViewById(R.id.tv_tgl);
        tgl.setText(getIntent().getStringExtra("tgl"));

        tiketmenang.setText(tiket);
        timenya.setText("00:00");

        //durasi counter
        NumberFormat f = new DecimalFormat("00");
        // jml is still 0 here, so the full duration is shown. For example, 125000 ms shows
        // "02:05"; an hour or more shows all its minutes, e.g. 3900000 ms shows "65:00".
        int remainingTime = timeRemaining - (jml * 1000);
        long min = remainingTime / (60 * 1000);
        long sec = (remainingTime / 1000) % 60;
        timenya.setText(f.format(min) + ":" + f.format(sec));

        t = new Timer();
        // The first run has no delay and later runs come every 1000 ms on the Timer's own thread,
        // so all view and counter changes are posted to the UI thread.
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {
                                      runOnUiThread(() -> {

                                          // Seconds spent paused or buffering are not counted.
                                          // With "durasi" set to "30", the 30th counted tick gives
                                          // 30000 - 30 * 1000 = 0 and ends the countdown.
                                          if (durasi) {
                                              jml++;
                                              int remainingTime = timeRemaining - (jml * 1000);
                                              if (remainingTime <= 0) {
                                                  timenya.setText("00:00");
                                                  // Puts back the coin and spin values taken from the
                                                  // extras, with the same hide rule as onCreate.
                                                  jmlcoin.setText(coin);
                                                  jmlspin.setText(spin);

                                                  if (Integer.parseInt(coin) <= 0) {
                                                      jmlcoin.setVisibility(View.GONE);
                                                      coins.setVisibility(View.GONE);
                                                  }

                                                  if (Integer.parseInt(spin) <= 0) {
                                                      jmlspin.setVisibility(View.GONE);
                                                      spins.setVisibility(View.GONE);
                                                  }
                                                  // Stops the timer before reporting, so later ticks
                                                  // do not start another report.
                                                  t.cancel();
                                                  loaddialog();
                                              } else {
                                                  NumberFormat f = new DecimalFormat("00");
                                                  long min = remainingTime / (60 * 1000);
                                                  long sec = (remainingTime / 1000) % 60;
                                                  timenya.setText(f.format(min) + ":" + f.format(sec));
                                              }
                                          }

                                      });
                                  }
                              }
                , 0, 1000);


        RelativeLayout btnback = findViewById(R.id.btn_back);
        btnback.setOnClickListener(view -> finish());

        CardView tv_posisi = findViewById(R.id.tv_posisi);
        // This card, the channel name and ytchannel all open the same watch URL built from the
        // "idvideos" extra.
        tv_posisi.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("idvideos")))));

        tv_nama.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("idvideos")))));

        TextView ytchannel = findViewById(R.id.ytchannel);
        ytchannel.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("idvideos")))));


        YouTubePlayerView youTubePlayerView = findViewById(R.id.player);
        // Registering the view as an observer makes the player follow this activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);


        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Starts the video from 0 seconds as soon as the player is ready.
                youTubePlayer.loadVideo(getIntent().getStringExtra("idvideos"), 0);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                // Any state change, including pause, buffering or end, stops the counting until
                // the next onCurrentSecond.
                durasi = false;
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                // Called again and again during playback, so counting starts again soon after play
                // resumes.
                durasi = true;
            }
        });
    }

    private void loaddialog() {
        // loaddialog is already called on the UI thread, so eksekusi runs right away.
        runOnUiThread(this::eksekusi);
    }

    private void eksekusi() {
        // This reports the finished view with the user id and the "id" extra. The video is opened
        // only on an HTTP success, whatever the body says; a failure offers to send it again.
        mApiInterface.postTokenVideo(sp.getUserId(), getIntent().getStringExtra("id")).enqueue(new Callback<MResponse>() {
            @Override
            public void onResponse(Call<MResponse> call, Response<MResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        // Any exception here is ignored, for example when no app can handle
                        // ACTION_VIEW, so the report still counts as sent.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("idvideos"))));
                    } catch (Exception ignored) {
                    }
                } else {
                    // An HTTP error is turned into an IOException with a message such as "HTTP
                    // 500", so it reaches the same retry dialog as a network failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<MResponse> call, Throwable t) {
                // Retry calls eksekusi again and sends the same user id and "id" once more; the
                // dialog has no other button.
                new MaterialAlertDialogBuilder(ViewVideos.this).setMessage("GAGAL KONEKSI KE SERVER " + t.getMessage())
                        .setPositiveButton("Retry", (dialog, which) -> eksekusi()).show();
            }
        });
    }
}
