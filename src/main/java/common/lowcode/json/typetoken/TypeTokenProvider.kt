package common.lowcode.json.typetoken

import com.google.gson.reflect.TypeToken

/**
 * The data types of low-code components by component code, for the codes ComponentParseUtil does
 * not name itself. The home feed's components are all named there, and no other low-code page is in
 * the app, so no code has a type here.
 */
object TypeTokenProvider {
    fun getTypeTokenByName(componentName: String?): TypeToken<*>? = null
}
