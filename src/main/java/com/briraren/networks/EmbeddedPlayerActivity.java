/*
 * Shows one full-window WebView with JavaScript enabled and loads whatever URL the starting Intent
 * carries in its streamUrl extra.
 */
package com.briraren.networks;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class EmbeddedPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("streamUrl"));
    }
}
