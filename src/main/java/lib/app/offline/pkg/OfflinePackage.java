package lib.app.offline.pkg;

/**
 * An offline package as the server describes it: the pages under urlPrefix of the business bisName, at
 * version, zipped at zipUrl (paths in the zip are relative to urlPrefix).
 */
public class OfflinePackage {
    public String bisName;
    public String version;
    public String urlPrefix;
    public String zipUrl;
}
