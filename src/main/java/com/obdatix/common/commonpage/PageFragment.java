package com.obdatix.common.commonpage;

import androidx.fragment.app.Fragment;

/**
 * Fragment base for pages opened from the common page helpers.
 */
public class PageFragment extends Fragment {
}
