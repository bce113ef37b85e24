/*
 * Tests Downloads, the screen that lists video files from external storage. Before each test five
 * files are created there, and every MediaPlayer the code creates is recorded. One test grants the
 * read permission first, expects the list, taps a file and checks that the started player plays
 * it. The other starts without the permission, grants it through onRequestPermissionsResult, and
 * checks that a file the player cannot open produces a toast.
 */
package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.AppTestSupport;
import com.mellaria.onlinedownloderonline.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DownloadsTest extends AppTestSupport {
    /**
     * Shadows of the players in the order they are created; players.get(0) is the first one the
     * tapped row starts.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    File film;

    @Before
    public void putFilesOnStorage() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // The names differ in extension case, folder and extension, and one sits under a dot
        // folder. The tests expect only clip.MP4 and a.mkv to be listed from these.
        for (String name : new String[] {"clip.MP4", "film/a.mkv", "notes.txt", "clip2.Mp4", ".hidden/b.mp4"}) {
            File file = new File(storage, name);
            // mkdirs makes folders such as film and .hidden; for top-level names the parent
            // already exists.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        film = new File(storage, "film/a.mkv");
        // The listener is set anew in each test, so each test's list holds only its own players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Taps the row that shows the name, and opens the player that the tap asks for. */
    Video_Player play(Downloads downloads, String name) {
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        // texts lays the list out and returns one name per row in row order, so the index of the
        // name is also the index of its row view.
        list.getChildAt(texts(list).indexOf(name)).performClick();
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into the player here.
        return Robolectric.buildActivity(Video_Player.class, intent).setup().get();
    }

    @Test
    public void listsTheVideoFilesAndPlaysTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        // A set is compared, so the order of the two names is not checked.
        assertEquals(new HashSet<>(Arrays.asList("clip.MP4", "a.mkv")), new HashSet<>(texts(list)));

        // The MediaInfo gives this file a duration of 60000 ms and a preparation delay of 0, so
        // preparing completes without time passing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(film.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        play(downloads, "a.mkv");
        // Idling lets the prepare callback run before the player's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(film.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void listFillsOncePermittedAndAnUnplayableFileIsReported() throws Exception {
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        // Without the permission, no adapter is set.
        assertNull(list.getAdapter());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is delivered by hand, as the permission dialog would deliver it after the
        // grant.
        downloads.onRequestPermissionsResult(998, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Setting this file as the data source will throw the IOException, which the screen is
        // expected to report with a toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(film.getPath()), new IOException("unsupported"));
        play(downloads, "a.mkv");
        assertEquals("Sorry!! The Player can't play this video", ShadowToast.getTextOfLatestToast());
    }
}
