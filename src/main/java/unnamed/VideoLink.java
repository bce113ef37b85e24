/*
 * Gson fills id and label from the link service's JSON; with only getters, nothing else sets them.
 */
package unnamed;

/**
 * One download link: id is the file's URL, label its quality, such as "380p - mp4".
 */
public class VideoLink {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
