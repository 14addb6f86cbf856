package com.obdatix.common.util.log;

import java.util.ArrayList;
import java.util.List;

/** Log lines under a topic and source, uploaded together (LogUploader). */
public class LogEvent {
    final String topic;
    final String source;
    final List<LogContent> logs = new ArrayList<>();

    public LogEvent(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(LogContent content) {
        logs.add(content);
    }
}
