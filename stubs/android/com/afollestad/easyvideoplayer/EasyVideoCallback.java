/*
 * Player events that EasyVideoPlayer reports to its listener.
 */
package com.afollestad.easyvideoplayer;

/**
 * Stand-in for EasyVideoPlayer's callback interface: what the stand-in player reports.
 */
public interface EasyVideoCallback {
    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onCompletion(EasyVideoPlayer player);

    void onError(EasyVideoPlayer player, Exception e);
}
