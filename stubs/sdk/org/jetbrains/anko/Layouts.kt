/* Stand-in for Anko (org.jetbrains.anko; no registry serves it since JCenter closed): its layout size constants. */
package org.jetbrains.anko

import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
