/*
 * Shows a titled web page. A caller passes a title and an address through the static starter, and
 * onCreate displays the title and loads the address in an embedded web view.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sylazo.fsa.we_dashboard.databinding.ActivityWebBinding;

public class WebActivity extends AppCompatActivity {
    private ActivityWebBinding binding;

    static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        // Without an intent nothing is loaded, and the title view keeps its layout text.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            binding.txtTitle.setText(title);
            binding.webView.loadUrl(url);
        }
    }
}
