package com.obdatix.common.util.ext

import android.widget.TextView
import com.obdatix.common.util.KeywordTextUtils

/** KeywordTextUtils.setMoneyUnitText on this TextView: the salary with its unit drawn at sizeDp. */
fun TextView.setMoneyUnitText(money: String?, sizeDp: Int) = KeywordTextUtils.setMoneyUnitText(this, money, sizeDp)
