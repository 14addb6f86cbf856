/*
 * Handles the result of the storage-permission request raised from a web page's "save picture"
 * menu. Either way it first closes the menu, then saves the picture or tells the user why it could
 * not.
 */
package app.core.common.ui.web;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obdatix.common.jsbridge.NativeJsUtil;
import com.obdatix.lib.base.permission.PermissionListener;

import java.util.List;

/**
 * Saves the picture a web page's user long-pressed (its hit test's address) once the storage permission
 * is there, and closes the "save picture" menu.
 */
public class SaveImagePermissionListener implements PermissionListener {
    private final Fragment fragment;
    private final WebView.HitTestResult hitTestResult;
    private final DialogInterface dialog;

    public SaveImagePermissionListener(Fragment fragment, WebView.HitTestResult hitTestResult, DialogInterface dialog) {
        this.fragment = fragment;
        this.hitTestResult = hitTestResult;
        this.dialog = dialog;
    }

    @Override
    public void onGranted() {
        // Closes the menu first, so it goes away even when the fragment has left its activity.
        dialog.dismiss();
        // The fragment may be detached by the time the result arrives; getActivity is then null
        // and nothing is saved.
        if (fragment.getActivity() != null) {
            // For an image hit test getExtra holds the picture's address; the third argument is
            // passed as null.
            NativeJsUtil.saveImage(fragment.getActivity(), hitTestResult.getExtra(), null);
        }
    }

    @Override
    public void onDenied(List<String> deniedList) {
        dialog.dismiss();
        // A detached fragment has no activity to show the toast on, so the refusal is silent then.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "因缺少文件存储权限保存失败,请去设置中开启", Toast.LENGTH_SHORT).show();
        }
    }
}
