package support.app.common.event;

/**
 * Asks the main screen to download an app: the file's URL and the text its download notice shows.
 */
public class DownloadAppEvent {
    public final String downloadUrl;
    public final String content;

    public DownloadAppEvent(String downloadUrl, String content) {
        this.downloadUrl = downloadUrl;
        this.content = content;
    }
}
