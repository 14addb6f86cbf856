/*
 * Fragment getters that search requireView() by id with customer.jobs' R on every read, and throw
 * IllegalStateException when the fragment has no view. vci_code_input casts to
 * VerificationCodeInput, so that id must hold one.
 */
package kotlinx.android.synthetic.main.fragment_mobile_detection_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.login.component.VerificationCodeInput

val Fragment.ift_back: IconFontTextView get() = requireView().findViewById(R.id.ift_back)
val Fragment.tv_page_title: TextView get() = requireView().findViewById(R.id.tv_page_title)
val Fragment.tv_mobile: TextView get() = requireView().findViewById(R.id.tv_mobile)
val Fragment.vci_code_input: VerificationCodeInput get() = requireView().findViewById(R.id.vci_code_input)
val Fragment.tv_send_code: TextView get() = requireView().findViewById(R.id.tv_send_code)
