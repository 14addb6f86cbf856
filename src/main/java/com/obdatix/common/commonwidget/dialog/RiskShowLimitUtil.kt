/*
 * Limits risk dialogs per style for addresses ending in a listed path. canShow reads and hasShow
 * writes the same OpenDateUtils record, keyed "risk_" plus the style.
 */
package com.obdatix.common.commonwidget.dialog

import android.content.Context
import base.app.common.util.OpenDateUtils

class RiskShowLimitUtil {

    companion object {

        const val keyPrefix = "risk_"

        private val limitUrls: List<String> by lazy {
            mutableListOf("risk/control/riskCheck", "activity/play/finish")
        }

        fun canShow(context: Context, uri: String?, style: Int): Boolean {
            if (uri.isNullOrEmpty()) {
                return true
            }
            // The first matching suffix decides: ".../risk/control/riskCheck" with style 2 checks
            // key "risk_2". Unmatched addresses always pass.
            limitUrls.forEach {
                if (uri.endsWith(it)) {
                    return if (OpenDateUtils.isCanOpen(context, keyPrefix + style)) {
                        true
                    } else {
                        false
                    }
                }
            }
            return true
        }

        fun hasShow(context: Context, style: Int) {
            OpenDateUtils.saveOpenDate(context, keyPrefix + style)
        }
    }

}
