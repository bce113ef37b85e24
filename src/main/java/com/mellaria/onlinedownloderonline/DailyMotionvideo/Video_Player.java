/*
 * Plays one file, picked by position from a file list passed in the intent, in a full-screen
 * EasyVideoPlayer that starts by itself. When the session's user details hold a "name" value, it
 * is parsed as an integer theme colour. The activity is the player's own callback: onError shows a
 * toast and releases the player. The lifecycle methods pause the player on pause and stop, and
 * reset and release it on destroy.
 */
package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.mellaria.onlinedownloderonline.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.SessionManager;

public class Video_Player extends AppCompatActivity implements EasyVideoCallback {
    Bundle extras;
    ArrayList<? extends File> songList;
    EasyVideoPlayer player = null;
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.userSession = new SessionManager(this);
        this.setContentView(R.layout.activity_video_player);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String name = (String) this.userSession.getUserDetails().get("name");
        this.userName = name;
        this.extras = this.getIntent().getExtras();
        // The extras must exist and hold "songlist"; "pos" defaults to 0, so without it the first
        // file plays.
        this.songList = this.extras.getParcelableArrayList("songlist");
        int pos = this.extras.getInt("pos",0);
        // A File's toString() is its path, which Uri.parse turns into a Uri with only a path.
        Uri uri = Uri.parse(this.songList.get(pos).toString());
        this.player = this.findViewById(R.id.player);
        if(name != null) {
            // name must be a decimal integer string, or parseInt throws NumberFormatException.
            this.player.setThemeColor(Integer.parseInt(name));
        }
        this.player.setCallback(this);
        this.player.setSource(uri);
        this.player.setAutoPlay(true);
    }
    public void onBuffering(int paramInt) {}

    public void onCompletion(EasyVideoPlayer paramEasyVideoPlayer) {}

    public void onError(EasyVideoPlayer paramEasyVideoPlayer, Exception e) {
        Toast.makeText(this, "Sorry!! The Player can't play this video", Toast.LENGTH_SHORT).show();
        paramEasyVideoPlayer.release();
    }

    public void onPaused(EasyVideoPlayer paramEasyVideoPlayer) {}

    public void onPrepared(EasyVideoPlayer paramEasyVideoPlayer) {}

    public void onPreparing(EasyVideoPlayer paramEasyVideoPlayer) {}

    public void onRetry(EasyVideoPlayer paramEasyVideoPlayer, Uri paramUri) {}

    public void onStarted(EasyVideoPlayer paramEasyVideoPlayer) {}

    public void onSubmit(EasyVideoPlayer paramEasyVideoPlayer, Uri paramUri) {
        LayoutInflater.from(this).inflate(R.layout.dialogue_content2, null);
    }

    protected void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    protected void onStop() {
        if (player != null) {
            player.pause();
        }
        super.onStop();
    }

    protected void onDestroy() {
        if (player != null) {
            // Reset comes before release, so playback stops before the player's resources are
            // freed.
            player.reset();
            player.release();
        }
        super.onDestroy();
    }
    String userName;
    SessionManager userSession;
}
