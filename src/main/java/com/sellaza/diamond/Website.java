/*
 * Screen that shows one web page under a title bar whose back button only closes it; JavaScript is
 * not turned on here, so pages run with the WebView's defaults.
 */
package com.sellaza.diamond;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the "url" extra under the title of the "judul" extra.
 */
public class Website extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        ((TextView) findViewById(R.id.page_title)).setText(getIntent().getStringExtra("judul"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.mybrowser);
        // A plain WebViewClient makes links tapped on the page load inside this view rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
