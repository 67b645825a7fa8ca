package com.miromex.wwewrestling.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.miromex.wwewrestling.R;

/**
 * Plays the video whose id comes in the "VIDEO_ID" extra, in YouTube's embed player page.
 */
public class YoutubePlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_play);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID"));
    }
}
