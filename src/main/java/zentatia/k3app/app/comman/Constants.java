package zentatia.k3app.app.comman;

public class Constants {
    // where the API server keeps its images; the setting k3.images.url points it elsewhere
    public static final String serverImages = System.getProperty("k3.images.url", "http://203.0.113.10/K3Api/");
}
