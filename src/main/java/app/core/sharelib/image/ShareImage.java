package app.core.sharelib.image;

/** The picture of a share, by its address. */
public class ShareImage {
    private final String url;

    public ShareImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
