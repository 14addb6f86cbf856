package shared.app.common.util;

import platform.base.config.remote.AppConfig;

/** Addresses of the app's own web pages. */
public class Urls {
    /** the job square's map as a web page */
    public static final String JOB_SQUARE_MAP_URL = AppConfig.H5_BASE_URL + "jobSquare/map";
}
