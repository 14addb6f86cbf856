package lib.app.event.intent;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * The user came back from a job he did not apply for: its categories, to offer them as job
 * intentions.
 */
@FlutterEventName("back_job_intention_notification")
public class BackJobIntentionEvent {
    public String c1;
    public String c2;

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }
}
