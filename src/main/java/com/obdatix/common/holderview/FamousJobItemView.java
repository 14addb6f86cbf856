package com.obdatix.common.holderview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The job row of a famous company's job: the common row on the famous card's ground.
 */
public class FamousJobItemView extends CommonJobItemView {

    public FamousJobItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
