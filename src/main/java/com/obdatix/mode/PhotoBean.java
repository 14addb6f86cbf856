package com.obdatix.mode;

/** a photo of the user's profile */
public class PhotoBean {
    private String path;

    public String getPath() {
        return path;
    }
}
