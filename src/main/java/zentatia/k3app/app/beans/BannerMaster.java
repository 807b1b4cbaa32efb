/*
 * Holds the path of one banner image, readable through getBanner only.
 */
package zentatia.k3app.app.beans;

public class BannerMaster {
    private String banner;

    public String getBanner() {
        return banner;
    }
}
