/*
 * Data holder for one video's id, title and thumbnail URL. Gson fills the private fields by
 * matching the JSON keys id, title and thumbnail_360_url, and SearchActivity fills them through
 * the setters.
 */
package unnamed;

/**
 * One Dailymotion video, with the fields that the searches ask for.
 */
public class VideoItem {
    /**
     * Null when the answer carries no id; VideoAdapter then sets no tap action for the row.
     */
    private String id;
    private String title;
    private String thumbnail_360_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail_360_url() {
        return thumbnail_360_url;
    }

    public void setThumbnail_360_url(String thumbnail_360_url) {
        this.thumbnail_360_url = thumbnail_360_url;
    }
}
