/*
 * Finds the view with id circle in the receiver's tree on each read.
 */
package kotlinx.android.synthetic.main.view_cupertino_switch.view

import android.view.View
import com.obdatix.common.R

val View.circle: View get() = findViewById(R.id.circle)
