/*
 * A ClockInDialog whose content is the rules text given to setContentStr.
 */
package com.obdatix.customer.clockIn.widget;

import android.content.Context;

/** The challenge's rules. */
public class PunchRuleDialog extends ClockInDialog {
    public PunchRuleDialog(Context context) {
        super(context);
    }

    public void setContentStr(String rules) {
        contentView.setText(rules);
    }
}
