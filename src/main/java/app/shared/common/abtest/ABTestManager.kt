package app.shared.common.abtest

import platform.base.config.remote.AppConfig
import platform.base.config.remote.RemoteConfig

/**
 * The AB tests of this device: the server's remote config (RemoteConfig) holds them in its file
 * "abtest", by test key, as the value chosen for this device.
 */
object ABTestManager {
    private const val FILE_KEY = "abtest"

    /** true once the remote config has come from the server (asking for it when it hasn't yet) */
    @JvmStatic
    fun isABTestInitialized(): Boolean = RemoteConfig.instance.isLoaded()

    /** the value the test chose for this device, or defaultValue */
    @JvmStatic
    fun getValue(key: String, defaultValue: String): String = AppConfig.getValue(FILE_KEY, defaultValue, key)
}
