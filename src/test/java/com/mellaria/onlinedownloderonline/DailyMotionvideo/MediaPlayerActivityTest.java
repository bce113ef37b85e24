/*
 * Tests MediaPlayerActivity against StubServer. Opening a video loads it in the embed WebView and
 * lists its related videos. Once the links have arrived, the download button enqueues the chosen
 * quality with DownloadManager. Without the write permission the button asks for it instead. A
 * failed link lookup shows a dialog whose positive button switches to the Vimeo SearchActivity.
 * The helper open waits for the button's icon, which marks that the links have arrived.
 */
package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.AppTestSupport;
import com.mellaria.onlinedownloderonline.R;
import com.mellaria.onlinedownloderonline.Vimeovideo.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

public class MediaPlayerActivityTest extends AppTestSupport {

    /** Opens the player on a video and waits until its download links have come. */
    static MediaPlayerActivity open(String id) throws Exception {
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putExtra("mid", id)).setup().get();
        // The ready sign is an icon created from download_48_blue. The null check comes first so
        // that no shadow is read for a missing drawable.
        await(() -> activity.floatingButton.getDrawable() != null && shadowOf(activity.floatingButton.getDrawable()).getCreatedFromResId() == R.drawable.download_48_blue);
        return activity;
    }

    static ShadowDownloadManager downloads() {
        // Robolectric's DownloadManager records each enqueued request, and the tests read them
        // back by index.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void playsTheVideoListsRelatedAndDownloadsTheChosenQuality() throws Exception {
        MediaPlayerActivity activity = open("x8pa01");
        // The WebView must last have loaded the embed address of the opened id.
        assertEquals("https://www.dailymotion.com/embed/video/x8pa01", shadowOf((WebView) activity.findViewById(R.id.dm_player_web_view)).getLastLoadedUrl());
        RecyclerView related = activity.findViewById(R.id.recyclerView);
        await(() -> related.getAdapter() != null);
        assertEquals(Arrays.asList("Homemade pizza recipe", "Chocolate cake recipe"), texts(related));
        related.getChildAt(0).performClick();
        // The first related row is expected to carry the id x8pa02.
        assertEquals("x8pa02", shadowOf(activity).getNextStartedActivity().getStringExtra("mid"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two taps are made before the latest dialog is read; the test expects the quality dialog
        // to be the latest one after them.
        activity.floatingButton.performClick();
        activity.floatingButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup qualities = dialog.findViewById(R.id.radio_group);
        // One radio button per link label, in the order the server gives them.
        assertEquals(Arrays.asList("240p - mp4", "380p - mp4", "720p - mp4"), texts(qualities));
        // Child 1 is 380p - mp4, so the enqueued request must point at that file.
        qualities.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_download).performClick();

        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("https://www.saveitoffline.com/get/x8pa01/380p.mp4", shadowOf(request).getUri().toString());
        // The title and the destination file name are both the video's title with .mp4 added: Easy
        // pasta recipe gives Easy pasta recipe.mp4.
        assertEquals("Easy pasta recipe.mp4", shadowOf(request).getTitle().toString());
        assertEquals("Easy pasta recipe.mp4", shadowOf(request).getDestination().getLastPathSegment());
    }

    @Test
    public void downloadWaitsForAQualityOrThePermission() throws Exception {
        MediaPlayerActivity activity = open("x8pa06");
        activity.floatingButton.performClick();
        // Without the permission, the first tap only requests WRITE_EXTERNAL_STORAGE.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.floatingButton.performClick();
        activity.floatingButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // Pressing download with no quality picked must give this toast and enqueue nothing.
        assertEquals("Please Select the Video Quality first.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        // Delivering the grant with the request's own code, then letting two seconds of
        // main-looper time pass, must enqueue exactly one download titled after the video.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, downloads().getRequestCount());
        assertEquals("Hiking the Alps.mp4", shadowOf(downloads().getRequest(0)).getTitle().toString());
    }

    @Test
    public void withoutLinksTheDialogSwitchesToVimeoOrCloses() throws Exception {
        // A video the services don't know gets 404s, which offer the switch as a failure does.
        Robolectric.buildActivity(MediaPlayerActivity.class, new Intent().putExtra("mid", "x8pa99")).setup();
        // Two toasts are awaited before the dialog is checked; the 404 answers are expected to end
        // like a failed call.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Downloading Server Down!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowToast.reset();

        // With the server stopped every lookup fails to connect. The loop tries each dialog button
        // on a fresh screen.
        StubServer.stop();
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, new Intent().putExtra("mid", "x8pa01")).setup().get();
            await(() -> ShadowToast.shownToastCount() == 2);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Downloading Server Down!", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The positive button must start SearchActivity and the negative button nothing;
            // either way the screen must finish.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? SearchActivity.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
            await(activity::isFinishing);
            // Clearing the toasts means the next round's wait counts only its own two.
            ShadowToast.reset();
        }
    }
}
