/*
 * Drives the splash screen under Robolectric: a launch must open CrystalAfterSplash and store the
 * served banner id, interstitial id and ad status, and the home screen's two buttons must start
 * MainActivity and Downloads. The second test checks that a settings request that gets a 404 or
 * cannot connect, or a launch with no network, still opens home but stores no banner id.
 * afterSplash is the shared step: it advances the main looper's clock and takes the start that was
 * recorded.
 */
package com.mellaria.onlinedownloderonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mellaria.onlinedownloderonline.DailyMotionvideo.Downloads;
import com.mellaria.onlinedownloderonline.DailyMotionvideo.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import unnamed.PrefUtils;

public class FirstScreenvideoTest extends AppTestSupport {

    /** Lets the splash's three seconds pass and returns the screen that it opens. */
    static Intent afterSplash(Activity splash) throws Exception {
        // Runs every main-looper task that falls due within the next three seconds of
        // Robolectric's clock, so the splash's delayed start can fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peek leaves the recorded intent in place, so polling does not consume the start that the
        // next line returns, and the wait also covers a start recorded later than the idled three
        // seconds.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSavesTheServedSettingsThenHomeOpensBothScreens() throws Exception {
        Activity splash = launch();
        assertEquals(FirstScreenvideo.class, splash.getClass());
        assertEquals(Arrays.asList("Online Video Downloader"), texts(splash.getWindow().getDecorView()));

        Intent home = afterSplash(splash);
        assertEquals(CrystalAfterSplash.class.getName(), home.getComponent().getClassName());
        assertEquals("banner-0001", PrefUtils.getString(splash, "AD_BANNER_ID", null));
        assertEquals("inter-0001", PrefUtils.getString(splash, "AD_INTER_ID", null));
        assertEquals("on", PrefUtils.getString(splash, "Ad_Status", null));

        CrystalAfterSplash crystal = Robolectric.buildActivity(CrystalAfterSplash.class, home).setup().get();
        crystal.findViewById(R.id.btn_dailymotion).performClick();
        // getNextStartedActivity removes each intent it returns, so the check after the next click
        // sees only the Downloads start.
        assertEquals(MainActivity.class.getName(), shadowOf(crystal).getNextStartedActivity().getComponent().getClassName());
        crystal.findViewById(R.id.btn_downloads).performClick();
        assertEquals(Downloads.class.getName(), shadowOf(crystal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSettingsRequestSavesNothingAndOfflineAsksNothing() throws Exception {
        // A 404 from the settings server, then no server at all.
        for (String server : new String[] {"https://localhost/unknown/", "https://localhost:9/"}) {
            // Cleared in finally so that a failed assertion cannot leave the override set for the
            // offline launch or for later tests.
            System.setProperty("settings.server", server);
            try {
                Activity splash = launch();
                assertEquals(CrystalAfterSplash.class.getName(), afterSplash(splash).getComponent().getClassName());
                assertNull(PrefUtils.getString(splash, "AD_BANNER_ID", null));
            } finally {
                System.clearProperty("settings.server");
            }
        }

        goOffline();
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Offline, home opens at once, with no request and so nothing saved.
        assertEquals(CrystalAfterSplash.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefUtils.getString(splash, "AD_BANNER_ID", null));
    }
}
