/*
 * Holds the sub title and the listeners in fields until the view exists, and binds them in
 * onViewCreated. The confirmed flag carries the confirm press across the trip away from the app,
 * and onResume reads it once. The dialog has no title and a transparent window, so the layout
 * draws its own card.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdatix.common.R;

/**
 * Tells the user a permission was denied and offers the way to the settings. The confirm button
 * opens the app's system settings page unless a confirm listener is set, which then decides. When
 * the user comes back after confirming, the permission dialog listener is told (so the host can
 * check the permission again) and the dialog closes.
 */
public class PermissionDenyDialog extends DialogFragment {

    public interface PermissionDialogListener {
        void onBackFromSetting();
    }

    private CharSequence subTitle;
    private PermissionDialogListener permissionDialogListener;
    private View.OnClickListener confirmClickListener;
    private boolean confirmed;

    /**
     * Stores the text and updates the view at once if it already exists; otherwise onViewCreated
     * shows the stored text.
     */
    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.tvPermissionDenySubTitle)).setText(subTitle);
        }
    }

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.permissionDialogListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, and that happens
        // after onCreateDialog returns; without this line a title bar would sit above the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permission_deny_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvPermissionDenySubTitle)).setText(subTitle);
        view.findViewById(R.id.tvPermissionDenyCancel).setOnClickListener(v -> dismiss());
        // Confirm sets confirmed even when a custom listener handles the click. So the next
        // onResume also reports back and closes the dialog after whatever that listener opened.
        view.findViewById(R.id.tvPermissionDenyConfirm).setOnClickListener(v -> {
            confirmed = true;
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            } else {
                openAppSettings();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart, once the dialog and its window exist. The transparent background leaves
        // only the layout's own drawing visible.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the listener is told, so each confirm gives one
        // onBackFromSetting.
        if (confirmed) {
            confirmed = false;
            if (permissionDialogListener != null) {
                permissionDialogListener.onBackFromSetting();
            }
            // Allowing state loss lets the dismiss go through even if the host's state has already
            // been saved.
            dismissAllowingStateLoss();
        }
    }

    private void openAppSettings() {
        // With no attached activity there is no package name to build the settings URI from, so
        // nothing opens.
        if (getActivity() == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The details page to open is named by a package URI carrying this app's package name.
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
