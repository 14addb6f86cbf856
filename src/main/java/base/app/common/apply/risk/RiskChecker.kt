package base.app.common.apply.risk

import android.content.Context
import com.obdatix.common.commonwidget.dialog.AbnormalAccountDialog
import com.obdatix.common.commonwidget.dialog.RiskShowLimitUtil

/**
 * The server's refusals of an account it finds risky: 4101 asks for real-name certification, 4102
 * sends the user to customer service. They are answered with the account dialog, not a toast.
 */
object RiskChecker {
    const val CODE_CERTIFICATION = 4101
    const val CODE_SERVICE = 4102
    private const val RISK_URI = "risk/control/riskCheck"

    fun isRisk(code: Int): Boolean = code == CODE_CERTIFICATION || code == CODE_SERVICE

    /** Shows the account dialog of a risk code, at most as often as RiskShowLimitUtil allows. */
    fun showRiskDialog(context: Context, code: Int, msg: String?) {
        if (!RiskShowLimitUtil.canShow(context, RISK_URI, code)) return
        val dialog = AbnormalAccountDialog(context)
        if (code == CODE_CERTIFICATION) {
            dialog.showCertificationDialog(msg)
        } else {
            dialog.showServiceDialog(msg)
        }
        RiskShowLimitUtil.hasShow(context, code)
    }
}
