/*
 * Holds the id and label of a video's 380p link, filled through its two setters.
 */
package unnamed;

/**
 * The 380p link of a video, when it has one.
 */
public class VideoFormat {
    private String id_380;
    private String label_380;

    public void setId_380(String id_380) {
        this.id_380 = id_380;
    }

    public void setLabel_380(String label_380) {
        this.label_380 = label_380;
    }
}
