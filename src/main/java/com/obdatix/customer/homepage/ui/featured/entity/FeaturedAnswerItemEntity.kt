package com.obdatix.customer.homepage.ui.featured.entity

import lib.core.base.entity.BaseEntity

/**
 * hasAnswer is mutable and decides whether AnswerViewHolder shows the first-answer or answered
 * state and how exposure is traced.
 */
class FeaturedAnswerItemEntity (
    // 试题ID
    val id: String?,
    // 题目名称
    val title: String?,
    // headImg  几个红包的 url
    val headImgs: String?,
    // voterTurnout    参与人数
    var voterTurnout: Int? = 0,
    // 是否是初答
    val firstAnswer: Boolean? = false,
    val score: Int? = 0,
    // 初答情况下的选项单独展示
    val optionList: List<String>?,
    // 具体的选项详情,，，在 hasAnswerd 的情况下展示
    val optionDetailList: List<FeaturedAnswerOptionDetail>?,
    // 埋点父类 sourceId
    val sourceId: String?,
   // 是否已经请求了
    var hasAnswer: Boolean = false
)  : BaseEntity()
