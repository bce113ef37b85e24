/*
 * Gson-mapped answer of the link service; urls stays null if the JSON has no urls key.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The link service's answer: the video's title and one link per quality.
 */
public class VideoLinksResponse {
    private String title;
    private ArrayList<VideoLink> urls;

    public String getTitle() {
        return title;
    }

    public ArrayList<VideoLink> getUrls() {
        return urls;
    }
}
