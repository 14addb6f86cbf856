package app.core.common.util

import android.content.Context
import com.obdatix.base.QtsApplication

/**
 * Small values the app keeps between starts, in SharedPreferences.
 */
object KeyValueStore {
    private val prefs by lazy {
        QtsApplication.getInstance().getSharedPreferences("key_value_store", Context.MODE_PRIVATE)
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    /** 0 when nothing is kept under key */
    fun getInt(key: String): Int = prefs.getInt(key, 0)
}
