/*
 * Converts dp to pixels for a fragment through ScreenUtils; requireContext throws when the
 * fragment is detached.
 */
package lib.app.common.util;

import androidx.fragment.app.Fragment;

import com.obdatix.common.util.ScreenUtils;

public class FragmentDensityUtil {

    public static int dp2px(Fragment fragment, int dp) {
        return ScreenUtils.dp2px(fragment.requireContext(), dp);
    }
}
