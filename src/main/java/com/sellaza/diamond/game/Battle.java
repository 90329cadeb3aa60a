/*
 * Hosts one game page in a WebView: the screen has no controls of its own, and the page gets
 * scripts and DOM storage, which Website does not turn on.
 */
package com.sellaza.diamond.game;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sellaza.diamond.R;

/**
 * Battle game: plays the game page of the tile's "url" extra.
 */
public class Battle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webgame);
        WebView webView = findViewById(R.id.mybrowser);
        // Both settings are off by default in a WebView, so without them the page's scripts and
        // local storage would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
