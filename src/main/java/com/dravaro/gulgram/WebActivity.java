/*
 * Shows a titled web page from launch extras: "title" fills the header and "url" is loaded into
 * the WebView. A missing intent, bundle or key simply leaves that part empty, and the back button
 * closes the screen.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravaro.gulgram.base.RootActivity;

public class WebActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        TextView title = findViewById(R.id.web_title);
        WebView webView = findViewById(R.id.webview);

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("title")) {
                    title.setText(extras.getString("title"));
                }

                // A plain WebViewClient is set first so that links followed inside the page stay
                // in this WebView.
                if (extras.containsKey("url")) {
                    String url = extras.getString("url");
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(url);
                }
            }
        }
    }
}
