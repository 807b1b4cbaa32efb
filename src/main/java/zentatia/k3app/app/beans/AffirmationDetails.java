/*
 * Carries one affirmation: its id, its text, its relative video and audio paths, and its
 * category's name and image. Only the description has a setter; the other fields have getters
 * only.
 */
package zentatia.k3app.app.beans;

public class AffirmationDetails {
    private String id;
    private String description;
    private String videoLink;
    private String audioLink;
    private String category;
    private String categoryImage;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
