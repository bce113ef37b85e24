/*
 * Tests MainActivity, the Dailymotion search screen, against StubServer. In the first test a
 * search fills the list, and a tapped row opens MediaPlayerActivity with that video's id. The
 * second test walks through each message the screen gives: for a blank query, a YouTube query, an
 * HTTP error, a list with a null entry, an unreachable server and no network.
 */
package com.mellaria.onlinedownloderonline.DailyMotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.mellaria.onlinedownloderonline.AppTestSupport;
import com.mellaria.onlinedownloderonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubserver.StubServer;

public class MainActivityTest extends AppTestSupport {

    static String toastAfter(Activity activity, String query) throws Exception {
        // The toast record is cleared first, so the wait ends on the toast this search causes and
        // not on an older one.
        ShadowToast.reset();
        search(activity, query);
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchListsTheMatchingVideosAndARowOpensThePlayer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View adContainer = activity.findViewById(R.id.adViewRel);
        // The test expects an AdView as the container's first child, and then expects the
        // container to become GONE.
        assertTrue(((android.view.ViewGroup) adContainer).getChildAt(0) instanceof AdView);
        await(() -> adContainer.getVisibility() == View.GONE);

        search(activity, "Recipe");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.mainBG).getVisibility());
        // A list is compared, not a set, so the titles must arrive in the server's order.
        assertEquals(Arrays.asList("Easy pasta recipe", "Homemade pizza recipe", "Chocolate cake recipe"), texts(list));

        // Row 1 is Homemade pizza recipe, whose id is expected to be x8pa02.
        list.getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("x8pa02", player.getStringExtra("mid"));
    }

    @Test
    public void searchMessagesForEmptyYoutubeOfflineAndServerDown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SearchView passes no blank query on, so the screen's listener is called as it would be.
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        ReflectionHelpers.<SearchView.OnQueryTextListener>getField(searchView, "mOnQueryChangeListener").onQueryTextSubmit("  ");
        assertEquals("Enter something to search!!!", ShadowToast.getTextOfLatestToast());

        // A padded YouTube query is expected to bring up a dialog rather than a search, and its
        // positive button to finish the screen.
        search(activity, " YouTube ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);

        // A new screen for each case, so no list or dialog from an earlier case is still present.
        MainActivity faulty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 503 must give the server-down toast.
        StubServer.forcedStatus = 503;
        assertEquals("Sorry Server Down. Try again!!!", toastAfter(faulty, "cats"));
        StubServer.forcedStatus = 200;
        // The first list entry is null and the second is a valid video; the test expects both the
        // toast and the single valid title in the list.
        StubServer.forcedBody = "{\"list\":[null,{\"id\":\"x8pa10\",\"title\":\"Cute cats compilation\",\"thumbnail_360_url\":\"https://s1.dmcdn.net/v/x8pa10/x360\"}]}";
        assertEquals("Sorry Server Down. Try again!!!", toastAfter(faulty, "cats"));
        assertEquals(Arrays.asList("Cute cats compilation"), texts(faulty.findViewById(R.id.recyclerView)));

        // With the server stopped the request cannot connect, which must give the same toast as an
        // HTTP error.
        StubServer.stop();
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sorry Server Down. Try again!!!", toastAfter(down, "cats"));

        // goOffline comes last because the network stays off for the rest of the test; the offline
        // toast is expected without any request being sent.
        goOffline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No Network Connection!!!", toastAfter(offline, "cats"));
    }
}
