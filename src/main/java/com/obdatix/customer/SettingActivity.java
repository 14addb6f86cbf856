/*
 * Settings screen whose public methods taking a View open the message, feedback, merchant web and
 * password screens, clear cached files, check for updates and log out. Cache clearing walks two
 * directories held by QtsApplication, adds up the sizes of the files it deletes, then clears the
 * image loader's caches and reports whole megabytes. The update check installs a listener before
 * forcing a check, so the result is shown by that listener. The password popup is created on first
 * use and reused; either change option opens its screen and dismisses the popup. Logout blanks the
 * stored identity and token, opens the login screen and finishes with RESULT_OK.
 */
package com.obdatix.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.base.QtsApplication;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity {

    public void msg_set(View view) {
        BaseUtils.startActivity(this, MessageActivity.class);
    }

    /**
     * Deletes the two cache directories that exist, counting the bytes of the files deleted, then
     * clears the image loader's disk and memory caches. It shows the freed bytes, in megabytes, in
     * the toast.
     */
    public void clear(View view) {
        long lenth = 0;
        if (QtsApplication.filename != null && QtsApplication.filename.exists() && QtsApplication.filename.isDirectory()) {
            lenth = deleteContents(QtsApplication.filename);
            // File.delete removes only an empty directory, so this fails quietly if any child
            // could not be deleted.
            QtsApplication.filename.delete();
        }
        if (QtsApplication.filename1 != null && QtsApplication.filename1.exists() && QtsApplication.filename1.isDirectory()) {
            lenth += deleteContents(QtsApplication.filename1);
            QtsApplication.filename1.delete();
        }
        // The image loader clears its caches after the files were counted and deleted.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // Integer division truncates: 1,572,864 bytes gives 1, and anything under 1,048,576 bytes
        // reports 0.
        lenth = lenth / (1024 * 1024);
        showToast("已成功为您腾出" + lenth + "M空间");
    }

    /**
     * Recursive; returns only the sizes of files actually deleted, not of directories. A null
     * listFiles result, such as for an unreadable directory, adds 0.
     */
    private static long deleteContents(File dir) {
        long freed = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    freed += deleteContents(child);
                    child.delete();
                } else {
                    // Size is read before deleting, since a deleted file reports length 0.
                    long size = child.length();
                    if (child.delete()) {
                        freed += size;
                    }
                }
            }
        }
        return freed;
    }

    public void check_update(View view) {
        // Turns off the agent's own popup so the listener below decides what the user sees.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only statuses 0, 1 and 3 are handled; any other value shows nothing.
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
                                updateInfo);
                        break;
                    case 1:
                        Toast.makeText(SettingActivity.this, "您当前使用的版本为最新版本",
                                Toast.LENGTH_SHORT).show();

                        break;
                    case 3:
                        Toast.makeText(SettingActivity.this, "网络超时,请检查网络后重新再试",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Starts the check on demand; the listener must already be registered to receive its
        // result.
        UmengUpdateAgent.forceUpdate(this);
    }

    public void back_info(View view) {
        BaseUtils.startActivity(this, FeedbackActivity.class);
    }

    public void to_shopper(View view) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", "示例商家版");
        mBundle.putString("prdUrl", "http://merchant.example/");
        BaseUtils.startActivity(this, BaseWebActivity.class, mBundle);
    }

    public void about_us(View view) {
    }

    public void out_line(View view) {
        new AlertDialog.Builder(this).setMessage("是否退出登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Credentials are blanked before opening the login screen, and RESULT_OK
                        // is returned to the caller.
                        BaseUtils.setIdentity(getApplicationContext(), "");
                        BaseUtils.setToken(getApplicationContext(), "");
                        BaseUtils.startActivity(SettingActivity.this, LoginActiviy.class);
                        setResult(RESULT_OK);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Created on first call to to_change_pwd and reused afterwards; null until then.
     */
    private PopupWindow mPopupWindow1;

    public void to_change_pwd(View view) {
        if (mPopupWindow1 == null) {
            View view1 = getLayoutInflater().inflate(
                    R.layout.pop_change_pwd, null);
            mPopupWindow1 = new PopupWindow(view1,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPopupWindow1.setFocusable(true);
            // Full-screen size plus this translucent background dims the screen behind the popup.
            mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0x90000000));
        }
        mPopupWindow1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Null-checked because the change options call it with a null view, and it may run before the
     * popup exists.
     */
    public void dissmiss1(View view) {
        if (mPopupWindow1 != null) {
            mPopupWindow1.dismiss();
        }
    }

    public void change_by_phone(View view) {
        BaseUtils.startActivity(this, ChangeByPhoneActivity.class);
        // Opens the next screen first, then closes the popup so it is gone on return.
        dissmiss1(null);
    }

    public void change_by_oldpwd(View view) {
        BaseUtils.startActivity(this, ChangePwdActivity.class);
        dissmiss1(null);
    }

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity);
        setTitle("设置");
    }

}
