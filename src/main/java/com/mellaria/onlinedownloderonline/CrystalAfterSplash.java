/*
 * Home screen with two buttons: the Dailymotion button starts MainActivity and the downloads
 * button starts Downloads.
 */
package com.mellaria.onlinedownloderonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaria.onlinedownloderonline.DailyMotionvideo.Downloads;
import com.mellaria.onlinedownloderonline.DailyMotionvideo.MainActivity;

/**
 * The home screen that the splash opens: from here the user searches Dailymotion or lists the
 * videos on the phone.
 */
public class CrystalAfterSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crystal_after_splash);
        // Both button ids must exist in activity_crystal_after_splash; otherwise findViewById
        // returns null and setting the listener throws.
        findViewById(R.id.btn_dailymotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is not finished, so Back from the started screen returns here.
                startActivity(new Intent(CrystalAfterSplash.this, MainActivity.class));
            }
        });
        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CrystalAfterSplash.this, Downloads.class));
            }
        });
    }
}
