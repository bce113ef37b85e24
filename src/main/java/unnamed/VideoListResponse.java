/*
 * Gson-mapped page of videos, filled from the JSON key list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A page of Dailymotion videos.
 */
public class VideoListResponse {
    private ArrayList<VideoItem> list;

    public ArrayList<VideoItem> getList() {
        return list;
    }
}
