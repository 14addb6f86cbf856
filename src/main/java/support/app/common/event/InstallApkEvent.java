package support.app.common.event;

/** Asks the main screen to install the app it downloaded, once the user allowed installs. */
public class InstallApkEvent {
}
