package unnamed;

import android.content.Context;

import app.base.storage.SpUtils;
import lib.core.common.util.StorageUtils;

public class StorageUtil {

    public static SpUtils getDefStorage(Context context) {
        return StorageUtils.getDefStorage(context);
    }
}
