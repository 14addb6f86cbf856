package app.core.common.util;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdatix.common.util.PermissionUtils;

import app.base.storage.SpUtils;
import lib.core.common.util.StorageUtils;

public class DeviceInfoUtil {

    /**
     * Stores the device's IMEI under "imei" in the default storage (where AppUtil.getDeviceImei
     * reads it), once, and only while READ_PHONE_STATE is granted. AppUtil.saveThreeDeviceInfo also
     * asks the MSA SDK for the OAID; that SDK is not available here.
     */
    public static void saveThreeDeviceInfo(Context context) {
        SpUtils storage = StorageUtils.getDefStorage(context);
        if (PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.READ_PHONE_STATE)
                && TextUtils.isEmpty(storage.getString("imei", ""))) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                storage.setString("imei", tm.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
