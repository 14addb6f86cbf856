package com.obdatix.common.util.log;

import java.util.Map;

/**
 * Hands log lines to the app's log: one line per LogContent, "topic/source key=value ...". (The remote log
 * service they went to is not part of this build.)
 */
public class LogUploader {

    public static void updateLog(LogEvent event) {
        for (LogContent content : event.logs) {
            StringBuilder line = new StringBuilder(event.topic).append('/').append(event.source);
            for (Map.Entry<String, String> field : content.contents.entrySet()) {
                line.append(' ').append(field.getKey()).append('=').append(field.getValue());
            }
            Logger.i("LogUploader", line.toString());
        }
    }
}
