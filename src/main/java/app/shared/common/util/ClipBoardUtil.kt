package app.shared.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.obdatix.base.QtsApplication
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * The Flutter pages share one engine: each page that comes into view hooks the engine's clipboard calls
 * again, so they reach the application's clipboard and not that of a page that has gone.
 */
object ClipBoardUtil {
    @JvmStatic
    fun hookClipBoard(engine: FlutterEngine) {
        val clipboard = QtsApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        MethodChannel(engine.dartExecutor, "flutter/platform").setMethodCallHandler { call, result ->
            when (call.method) {
                "Clipboard.getData" -> result.success(
                    clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.let { mapOf("text" to it.toString()) })
                "Clipboard.setData" -> {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", call.argument<String>("text")))
                    result.success(null)
                }
                "Clipboard.hasStrings" -> result.success(mapOf("value" to clipboard.hasPrimaryClip()))
                else -> result.notImplemented()
            }
        }
    }
}
