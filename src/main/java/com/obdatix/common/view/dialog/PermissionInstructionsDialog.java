package com.obdatix.common.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.common.R;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Panel at the top of the screen telling why a permission is asked for, shown while the system
 * prompt for it is up. The caller dismisses it when the answer comes.
 */
public class PermissionInstructionsDialog extends BaseDialog {

    private final TextView tvPermissionName;
    private final TextView tvPermissionInstructions;

    public PermissionInstructionsDialog(@NonNull Context context) {
        super(context);
        tvPermissionName = findViewById(R.id.tvPermissionName);
        tvPermissionInstructions = findViewById(R.id.tvPermissionInstructions);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.permission_instructions_dialog;
    }

    public PermissionInstructionsDialog withPermissionName(String name) {
        tvPermissionName.setText(name);
        return this;
    }

    public PermissionInstructionsDialog withPermissionInstructions(String instructions) {
        tvPermissionInstructions.setText(instructions);
        return this;
    }
}
