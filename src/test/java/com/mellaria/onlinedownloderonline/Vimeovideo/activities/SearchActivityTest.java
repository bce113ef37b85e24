/*
 * Checks that searching "guitar" fills the list with the two matching Vimeo titles, in that order.
 */
package com.mellaria.onlinedownloderonline.Vimeovideo.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.AppTestSupport;
import com.mellaria.onlinedownloderonline.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SearchActivityTest extends AppTestSupport {

    @Test
    public void searchListsTheMatchingVimeoVideos() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "guitar");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polling until an adapter is attached keeps texts from reading the list before any
        // results are bound.
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Guitar lesson for beginners", "Jazz guitar improvisation"), texts(list));
    }
}
