// Stand-in for the image slider library (ir.apend.slider), which no registry serves.
package ir.apend.slider.model;

public class Slide {
    private final int id;
    private final String imageUrl;

    public Slide(int id, String imageUrl, int imageCornerRadius) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
