/*
 * Loads a video id's embed page in a WebView with JavaScript enabled.
 */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Dailymotion player SDK's view, which no registry here serves: a WebView that
 * loads a video's embed player page.
 */
public class PlayerWebView extends WebView {
    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }
}
