/*
 * Plays a Uri through one MediaPlayer drawn on a child SurfaceView and forwards preparing,
 * prepared, start, buffering, completion and errors to the callback. It draws no playback
 * controls, unlike the library's view. setCallback must come before setSource, because every
 * listener calls it without a check, and release() nulls the player so that later calls do
 * nothing.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for the EasyVideoPlayer view, which no registry here serves: plays a Uri with
 * android.media.MediaPlayer on a SurfaceView and reports to its callback.
 */
public class EasyVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private MediaPlayer player = new MediaPlayer();
    private EasyVideoCallback callback;
    private boolean autoPlay;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                callback.onPrepared(EasyVideoPlayer.this);
                if (autoPlay) {
                    mediaPlayer.start();
                    callback.onStarted(EasyVideoPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                callback.onBuffering(percent);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                callback.onCompletion(EasyVideoPlayer.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                callback.onError(EasyVideoPlayer.this, new Exception("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        try {
            player.setDataSource(getContext(), source);
            callback.onPreparing(this);
            player.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            callback.onPaused(this);
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
