/*
 * Turns low-code component trees, whose componentData carries an untyped dataJson value, into
 * typed entities by writing dataJson back to JSON text with Gson and reading it with a TypeToken
 * chosen from the component code. getTypeToken maps known codes to tokens and hands any other
 * non-null code to TypeTokenProvider. commonComponentDataParse applies that token to one component
 * and stamps componentName and location onto its ModuleData. lowCodeComponentParse drives the
 * top-level pass: it stores each result in the ModuleData, clears dataJson, and files the
 * ModuleData into the entry's header, footer or insert list. The remaining methods build composite
 * entities from child components, and every Gson failure is caught and only printed.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.entity.ModuleData
import com.obdatix.common.entity.ModuleEntry
import com.obdatix.common.entity.UserContactWayCollectionEntity
import com.obdatix.common.entity.UserInfoCollectionEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.customer.homepage.entity.BannerRankEntity
import com.obdatix.customer.homepage.entity.ComponentItemEntity
import com.obdatix.customer.homepage.entity.LocalTagAndRankEntity
import com.obdatix.customer.homepage.entity.ResourceAndJobCardEntity

import common.lowcode.json.typetoken.TypeTokenProvider

/**
 * 类描述：低代码模版框架的数据parse处理类
 */

object ComponentParseUtil {
    /**
     * Codes compared by plain string equality against componentCode, so each value must match the
     * incoming data exactly.
     */
    const val local_tag_and_rank_common_new_1 = "local_tag_and_rank_common_new_1"
    const val local_tag_and_rank_common_new_2 = "local_tag_and_rank_common_new_2"
    const val local_tag_and_rank_common_new_3 = "local_tag_and_rank_common_new_3"
    const val component_famous_company_and_rank = "recommend_famous_company_rank_2"
    const val component_job_item = "jobItem"//岗位专属:岗位列表项
    const val Job_Rank = "jobRankSlider" //岗位专属:岗位排行
    const val Job_Anchor = "anchorList" //岗位专属:职位频道
    const val Job_Filter = "job_filter" //岗位专属:职位频道 筛选
    const val local_tag_common = "local_tag_common"
    const val rank_common = "rank_common"
    const val recommend_famous_company_2 = "recommend_famous_company_2"
    const val recommend_rank_2 = "recommend_rank_2"
    const val recommend_icon_2 = "recommend_icon_2"
    const val empty_job = "empty_job"
    const val job_gradient_divider = "job_gradient_divider"
    const val resource_carousel = "resource_carousel"
    const val job_card_1 = "job_card_1"
    const val job_card_2 = "job_card_2"
    const val recommend_famous_banner_2 = "recommend_famous_banner_2"
    const val recommend_banner_2 = "recommend_banner_2"
    const val user_info_collection_complete = "user_info_collection_complete"
    const val user_job_wanted_complete = "user_job_wanted_complete" //求职意向完善卡
    const val user_resume_complete = "user_resume_complete"
    const val user_wechat_no_complete = "user_wechat_no_complete"

    /**
     * One Gson instance, created on first use and shared by every parse method.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Handles children in input order, and each ModuleData is appended to exactly one entry list,
     * which is created on first use. A null list does nothing. Components without componentData
     * never reach the entry. The stored value may be null when no token exists or parsing fails.
     */
    fun lowCodeComponentParse(childComponents: List<ComponentItemEntity>?, entry: ModuleEntry) {
        if (childComponents != null) {
            for (item in childComponents) {
                val data: ModuleData = item.componentData ?: continue
                data.setData(
                    if (item.componentCode == user_info_collection_complete && !item.childComponents.isNullOrEmpty()) {
                        // Repeats the name and location stamping that commonComponentDataParse
                        // would do, because that method is bypassed in this branch.
                        data.componentName = item.componentCode ?: ""
                        data.location = data.position ?: data.location
                        userInfoChildDataParse(item.childComponents!!)
                    } else commonComponentDataParse(item)
                )
                // The raw JSON is dropped once the typed value is set, so a second pass over the
                // same items finds no dataJson to parse.
                data.dataJson = null
                // isHeader wins over isFooter; data flagged as neither goes to insertData.
                if (data.isHeader) {
                    if (entry.headerData == null) {
                        entry.headerData = ArrayList()
                    }
                    entry.headerData?.add(data)
                } else if (data.isFooter) {
                    if (entry.footerData == null) {
                        entry.footerData = ArrayList()
                    }
                    entry.footerData?.add(data)
                } else {
                    if (entry.insertData == null) {
                        entry.insertData = ArrayList()
                    }
                    entry.insertData?.add(data)
                }
            }
        }
    }

    /**
     * Fills one field per recognised child code. Children with a null code, an unknown code or a
     * null parse result are skipped, and a repeated code overwrites the earlier value. The casts
     * depend on getTypeToken mapping these codes to HomeJobIntentionToken and
     * UserContactWayCollectionToken; changing that mapping makes them throw an uncaught
     * ClassCastException.
     */
    private fun userInfoChildDataParse(components: List<ComponentItemEntity>): UserInfoCollectionEntity {
        val userInfoEntity = UserInfoCollectionEntity()
        for (item in components) {
            val data = commonComponentDataParse(item) ?: continue
            when (item.componentCode ?: continue) {
                user_job_wanted_complete -> userInfoEntity.userJobWantedCollection =
                    data as HomeJobIntentionEntity
                user_wechat_no_complete -> userInfoEntity.userContactWayCollection = data as UserContactWayCollectionEntity
                user_resume_complete -> userInfoEntity.userResumeCollection = data as HomeJobIntentionEntity
            }
        }
        return userInfoEntity
    }

    /**
     * Returns null when componentData, the token or dataJson is missing, or when Gson throws.
     * componentName and location are written whenever componentData exists, even if the result is
     * then null. Example: a job_card_1 component comes back as an ArrayList of WorkEntity.
     */
    fun commonComponentDataParse(component: ComponentItemEntity): Any? {
        if (component.componentData != null) {
            val typeToken = getTypeToken(component.componentCode)
            component.componentData!!.componentName = component.componentCode ?: ""
            // A non-null position replaces location; otherwise location keeps its value.
            component.componentData!!.location =
                component.componentData!!.position ?: component.componentData!!.location
            if (typeToken != null && component.componentData!!.dataJson != null) {
                try {
                    return gson.fromJson<Any>(
                        gson.toJson(component.componentData!!.dataJson),
                        typeToken.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Builds a new token on each call. user_job_wanted_complete and user_resume_complete share one
     * target type, as do job_card_1 and job_card_2. A null name returns null without consulting
     * TypeTokenProvider.
     */
    fun getTypeToken(componentName: String?): TypeToken<*>? {
        when (componentName ?: return null) {
            resource_carousel -> return ResourcesCarouselListToken()
            Job_Anchor -> return AnchorCategoryItemListToken()//岗位专属:职位频道
            Job_Rank -> return RankJobsResponseToken()//岗位专属:岗位排行
            user_job_wanted_complete, user_resume_complete -> return HomeJobIntentionToken()
            recommend_famous_company_2 -> return FamousCompanyListToken()
            job_card_1, job_card_2 -> return WorkEntityListToken()
            user_wechat_no_complete -> return UserContactWayCollectionToken()
            recommend_banner_2 -> return ResourcesBannerListToken()
            rank_common -> return RankCommonListToken()
            local_tag_common -> return LocalTagListToken()
            recommend_icon_2 -> return RecommendIconListToken()
            recommend_rank_2 -> return RecommendRankListToken()
            else -> return TypeTokenProvider.getTypeTokenByName(componentName)
        }
    }

    /**
     * Collects local tags and rankings from the children of a composite component. Children
     * without componentData or dataJson are skipped, and other codes are ignored. If a code
     * repeats, the last successful parse wins.
     */
    fun localTagAndRankParse(itemEntity: ComponentItemEntity): LocalTagAndRankEntity {
        val localTagAndRankEntity = LocalTagAndRankEntity()
        itemEntity.childComponents?.let {
            for (item in it) {
                val data = item.componentData ?: continue
                val json = data.dataJson ?: continue
                //地域专属
                when (item.componentCode) {
                    local_tag_common -> {
                        try {
                            localTagAndRankEntity.localTags = gson.fromJson(
                                gson.toJson(json),
                                getTypeToken(item.componentCode)?.type
                            )
                            // Set only after fromJson returns, so a failed parse leaves the code
                            // and the data unpaired by neither being written.
                            localTagAndRankEntity.localComponentCode = item.componentCode
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    rank_common -> {
                        try {
                            localTagAndRankEntity.rankings = gson.fromJson(
                                gson.toJson(json),
                                getTypeToken(item.componentCode)?.type
                            )
                            localTagAndRankEntity.rankingComponentCode = item.componentCode
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return localTagAndRankEntity
    }

    /**
     * Follows the same pattern as localTagAndRankParse. job_card_1 and job_card_2 fill the same
     * jobCards field, so the last one wins, and jobCardsComponentCode records which code it was.
     */
    fun resourceAndJobCardParse(itemEntity: ComponentItemEntity): ResourceAndJobCardEntity {
        val resourceAndJobCardEntity = ResourceAndJobCardEntity()
        itemEntity.childComponents?.let {
            for (item in it) {
                val data = item.componentData ?: continue
                val json = data.dataJson ?: continue
                //资源轮播/岗位卡/排行
                when (item.componentCode) {
                    resource_carousel -> {
                        try {
                            resourceAndJobCardEntity.resources = gson.fromJson(
                                gson.toJson(json),
                                getTypeToken(item.componentCode)?.type
                            )
                            resourceAndJobCardEntity.resourcesComponentCode = item.componentCode
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    job_card_1, job_card_2 -> {
                        try {
                            resourceAndJobCardEntity.jobCards = gson.fromJson(
                                gson.toJson(json),
                                getTypeToken(item.componentCode)?.type
                            )
                            resourceAndJobCardEntity.jobCardsComponentCode = item.componentCode
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    recommend_rank_2 -> {
                        try {
                            resourceAndJobCardEntity.rankings = gson.fromJson(
                                gson.toJson(json),
                                getTypeToken(item.componentCode)?.type
                            )
                            resourceAndJobCardEntity.rankingComponentCode = item.componentCode
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return resourceAndJobCardEntity
    }

    /**
     * Reads two levels. Children of a recommend_famous_banner_2 child supply companies and an
     * image banner, and a recommend_icon_2 child supplies rankings. Unknown codes at either level
     * are ignored.
     */
    fun famousCompanyAndRankParse(itemEntity: ComponentItemEntity): BannerRankEntity {
        val bannerRankEntity = BannerRankEntity()
        itemEntity.childComponents?.let {
            for (item in it) {
                when (item.componentCode) {
                    recommend_famous_banner_2 -> {
                        item.childComponents?.let { list ->
                            for ((index, item1) in list.withIndex()) {
                                when (item1.componentCode) {
                                    recommend_famous_company_2 -> {
                                        try {
                                            item1.componentData?.run {
                                                dataJson?.let {
                                                    bannerRankEntity.famousCompanies =
                                                        gson.fromJson(gson.toJson(it), getTypeToken(item1.componentCode)?.type)
                                                    bannerRankEntity.famousComponentCode = item1.componentCode
                                                }
                                            }
                                            // Set even when dataJson is null, but skipped if
                                            // fromJson throws. Example: children
                                            // [recommend_banner_2, recommend_famous_company_2]
                                            // give firstRenderType recommend_banner_2.
                                            if (index == 0)
                                                bannerRankEntity.firstRenderType = recommend_famous_company_2
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    recommend_banner_2 -> {
                                        try {
                                            item1.componentData?.run {
                                                dataJson?.let {
                                                    bannerRankEntity.resourcesImageBanner =
                                                        gson.fromJson(gson.toJson(it), getTypeToken(item1.componentCode)?.type)
                                                    bannerRankEntity.resourcesImageBannerCode = item1.componentCode
                                                }
                                            }
                                            // Same rule: only the child at index 0 sets the render
                                            // type.
                                            if (index == 0)
                                                bannerRankEntity.firstRenderType = recommend_banner_2
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    recommend_icon_2 -> {
                        try {
                            // Elvis binds tighter than !=, so a null componentData or dataJson
                            // hits continue before the comparison.
                            if (item.componentData?.run { dataJson } ?: continue != null) {
                                // The token here is RecommendIconListToken, so rankings receives
                                // an ArrayList of RankCommonEntity.
                                bannerRankEntity.rankings = gson.fromJson(
                                    gson.toJson(item.componentData!!.dataJson),
                                    getTypeToken(item.componentCode)?.type
                                )
                                bannerRankEntity.rankingComponentCode = item.componentCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return bannerRankEntity
    }

    /**
     * Parses a raw job list with the same JSON round trip. It returns null for null input or when
     * Gson throws.
     */
    fun jobParse(dataJson: Any?): WorkListEntity? {
        try {
            if (dataJson != null) {
                return gson.fromJson<WorkListEntity>(gson.toJson(dataJson), WorkListToken().type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
