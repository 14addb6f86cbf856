package com.obdatix.customer.homepage.ui.featured.entity

import lib.core.base.entity.BaseEntity

/**
 * percentage and show are mutable, so they can be changed after parsing.
 */
class FeaturedAnswerOptionDetail (
    // content ： 选项内容
    val content: String?,
    // num  ： 选项序号
    val num: Int?,
    var percentage: String?, // 选项已经定义好了百分比率 xx%,
    // show ： 占位条是否展示
    var show: Boolean?,
    var count: Int?
)  : BaseEntity()
