package com.obdatix.common.entity;

/**
 * The state of a download as DownloadApp reports it: the download's notification key, the file's
 * name and the percentage done.
 */
public class Progress {
    public final int key;
    public final String name;
    public final int progress;

    public Progress(int key, String name, int progress) {
        this.key = key;
        this.name = name;
        this.progress = progress;
    }
}
