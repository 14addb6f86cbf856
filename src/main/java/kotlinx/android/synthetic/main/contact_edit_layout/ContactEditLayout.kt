/*
 * Fragment getters resolved through requireView() on each read, so they throw
 * IllegalStateException while the fragment has no view. Short names such as action and editText
 * apply to any Fragment in a file that imports this package.
 */
package kotlinx.android.synthetic.main.contact_edit_layout

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.message.R

val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val Fragment.tvDesc: TextView get() = requireView().findViewById(R.id.tvDesc)
val Fragment.editText: EditText get() = requireView().findViewById(R.id.editText)
val Fragment.tvBottomTips: TextView get() = requireView().findViewById(R.id.tvBottomTips)
val Fragment.ivTemp: ImageView get() = requireView().findViewById(R.id.ivTemp)
val Fragment.action: TextView get() = requireView().findViewById(R.id.action)
val Fragment.iftvClose: IconFontTextView get() = requireView().findViewById(R.id.iftvClose)
