/*
 * Builds and updates the flat, in-place list of `DetailItem` rows for a job detail screen shown by
 * a multi-type adapter. `assembleData` turns the detail's ordered floor codes, or a default order
 * it writes back onto the detail, into rows tagged with template ids. `assembleRecommendData` then
 * inserts a recommendation tab and ranked job rows, reading that same floor list to place the tab,
 * and notifies the adapter. `routeSuccess` later patches the date/address row with a route.
 * `registerItemHolder` binds every template id these methods emit to a view holder and data class.
 */
package com.obdatix.customer.jobs.job.util

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.customer.jobs.job.entity.RecommendTabLayoutEntity
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity
import com.obdatix.customer.jobs.job.entity.WorkDetailDateAddressEntity
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity
import com.obdatix.customer.jobs.job.entity.WorkDetailRecommendEntity
import com.obdatix.customer.jobs.job.entity.WorkDetailRecommendItemEntity
import com.obdatix.customer.jobs.job.viewholder.AnchorWorkDetailTitleViewHolder
import com.obdatix.customer.jobs.job.viewholder.DetailGuaranteeHolder
import com.obdatix.customer.jobs.job.viewholder.DetailPartJobProcessHolder
import com.obdatix.customer.jobs.job.viewholder.DetailSalaryHolder
import com.obdatix.customer.jobs.job.viewholder.EducationWorkDetailTitleViewHolder
import com.obdatix.customer.jobs.job.viewholder.EmptyViewHolder
import com.obdatix.customer.jobs.job.viewholder.PublishCompanyInfoViewHolder
import com.obdatix.customer.jobs.job.viewholder.RecommendJobsViewHolder
import com.obdatix.customer.jobs.job.viewholder.WorkDetailDateAddressViewHolder
import com.obdatix.customer.jobs.job.viewholder.WorkDetailTabLayoutViewHolder
import com.obdatix.customer.jobs.job.viewholder.WorkDetailTitleViewHolder
import com.obdatix.customer.jobs.job.viewholder.WorkInfoViewHolder

import com.obdatix.common.adapter.entity.DetailItem

class WorkDetailTransform {

    /**
     * All members live in the companion, so nothing is kept between calls; the caller owns the row
     * list and the adapter.
     */
    companion object{

        /**
         * 兼职详情中问题Title
         */
        const val TEMPLATE_TITLE = 1

        /**
         * 主播Title
         */
        const val TEMPLATE_ANCHOR_TITLE = 2

        /**
         * 轻团宝
         */
        const val TEMPLATE_GUARANTEE = 3

        /**
         * 工作日期、地址
         */
        const val TEMPLATE_DATE_ADDRESS = 4

        /**
         * 工作信息
         */
        const val TEMPLATE_WORK_INFO = 5

        /**
         * 发布企业信息
         */
        const val TEMPLATE_COMPANY_INFO = 6

        /**
         * 薪资结算
         */
        const val TEMPLATE_SALARY = 7

        /**
         * 入职流程
         */
        const val TEMPLATE_PART_JOB_PROCESS = 8

        /**
         * Each `_ALT` constant holds the same value as its counterpart above, so a `when` branch
         * on either matches the same code.
         */
        const val TEMPLATE_TITLE_ALT = 1

        const val TEMPLATE_ANCHOR_TITLE_ALT = 2

        const val TEMPLATE_GUARANTEE_ALT = 3

        const val TEMPLATE_DATE_ADDRESS_ALT = 4

        const val TEMPLATE_WORK_INFO_ALT = 5

        const val TEMPLATE_COMPANY_INFO_ALT = 6

        const val TEMPLATE_SALARY_ALT = 7

        const val TEMPLATE_PART_JOB_PROCESS_ALT = 8

        /**
         * 推荐 tab
         */
        const val TEMPLATE_TAB_LAYOUT = 12

        /**
         * 推荐
         */
        const val TEMPLATE_RECOMMEND_ITEM = 13

        /**
         * 空布局
         */
        const val TEMPLATE_EMPTY = 14

        /**
         * 教育网兼职标题
         */
        const val TEMPLATE_EDUCATION_TITLE = 15

        /**
         * Returns seven codes: 1, then 2 and 3 in an order set by `isAppPlay`, then 4, then 5 and
         * 6 in an order set by the online/anchor flags, then 7.
         */
        private fun buildDefaultFloors(detail: WorkDetailEntity) = ArrayList<Int>().apply {
            add(TEMPLATE_TITLE)
            if (detail.isAppPlay) {
                add(TEMPLATE_ANCHOR_TITLE)
                add(TEMPLATE_GUARANTEE)
            } else {
                add(TEMPLATE_GUARANTEE)
                add(TEMPLATE_ANCHOR_TITLE)
            }
            add(TEMPLATE_DATE_ADDRESS)

            // Example: a job that is neither online nor anchor, with `isAppPlay` false, gets
            // [1,3,2,4,6,5,7].
            if (detail.isOnlineJob || detail.isAnchor) {
                add(TEMPLATE_WORK_INFO)
                add(TEMPLATE_COMPANY_INFO)
            }else{
                add(TEMPLATE_COMPANY_INFO)
                add(TEMPLATE_WORK_INFO)
            }

            add(TEMPLATE_SALARY)
        }

        /**
         * Appends rows to `workDetailList` without clearing it, so a second call on the same list
         * duplicates rows; repeated codes in `floors` also give repeated rows.
         */
        fun assembleData(workDetailList: ArrayList<DetailItem<*>>, workDetail: WorkDetailEntity) {
            var floors = workDetail.floors
            // Writing the default back matters because `assembleRecommendData` reads
            // `workDetail.floors` to find where the tab goes.
            if (floors.isNullOrEmpty()) {
                floors = buildDefaultFloors(workDetail)
                workDetail.floors = floors
            }

            // floors 为楼层编号：1 标题，2 日期地址，3 轻团宝，4 薪资结算，5 工作信息，6 企业信息，7 推荐位置
            for (i in floors) {
                // Codes are matched by value against the constants, but the row template added can
                // differ from the code. Code 7 and any unlisted code add nothing. Example:
                // [1,3,2,4,6,5,7] with a non-empty guarantee URL and no app-play, anchor or
                // education flag gives templates [1,3,4,6,5].
                when (i) {
                    TEMPLATE_TITLE ->
                        when {
                            // Anchor is checked before education, so a detail with both flags gets
                            // the anchor title.
                            workDetail.isAnchor -> workDetailList.add(DetailItem(TEMPLATE_ANCHOR_TITLE, workDetail))
                            workDetail.isEducation -> workDetailList.add(DetailItem(TEMPLATE_EDUCATION_TITLE, workDetail))
                            else -> workDetailList.add(DetailItem(TEMPLATE_TITLE, workDetail))
                        }
                    // With an empty or null protection URL this code adds no row.
                    TEMPLATE_GUARANTEE -> if (!TextUtils.isEmpty(workDetail.qingtuanbaoProctionUrl)) workDetailList.add(DetailItem(TEMPLATE_GUARANTEE, workDetail))
                    // Code 2 produces the date/address row; its wrapper starts with a null first
                    // argument, and `routeSuccess` later fills its route.
                    TEMPLATE_ANCHOR_TITLE -> workDetailList.add(DetailItem(TEMPLATE_DATE_ADDRESS, WorkDetailDateAddressEntity(null, workDetail)))
                    // Here code 5 still holds the work-info place in the order; only the row
                    // template changes.
                    TEMPLATE_WORK_INFO -> if (workDetail.isAppPlay) {// isAppPlay 时以入职流程代替工作信息
                        workDetailList.add(DetailItem(TEMPLATE_PART_JOB_PROCESS, workDetail))
                    } else {
                        workDetailList.add(DetailItem(TEMPLATE_WORK_INFO, workDetail))
                    }
                    TEMPLATE_COMPANY_INFO -> workDetailList.add(DetailItem(TEMPLATE_COMPANY_INFO, workDetail))
                    // Without `isAppPlay`, code 4 adds no row.
                    TEMPLATE_DATE_ADDRESS -> if (workDetail.isAppPlay) {
                        workDetailList.add(DetailItem(TEMPLATE_SALARY, workDetail))
                    }
                }
            }
        }

        /**
         * Needs the detail rows already assembled. `tabCheckedIndex` 0 selects
         * `recommendWorkList1`; any other value selects `recommendWorkList2`.
         */
        fun assembleRecommendData(workDetailList: ArrayList<DetailItem<*>>, recommendEntity: WorkDetailRecommendEntity?, adapter:
        CommonMuliteAdapter?, tabCheckedIndex: Int = 0, workDetail: WorkDetailEntity? = null) {
            if (workDetailList.isEmpty()) return
            // Nothing is inserted or notified when both lists are null, but a null selected list
            // alone goes on to the empty-row branch.
            if (recommendEntity == null || (recommendEntity.recommendWorkList1 == null && recommendEntity.recommendWorkList2 == null)) return
            val recommendList: List<RecommendWorkEntity>? = if (tabCheckedIndex == 0) recommendEntity.recommendWorkList1 else recommendEntity.recommendWorkList2

            // An existing tab row is reused, so repeated calls, such as on tab switches, only
            // replace the rows after it.
            var searchTabIndex = workDetailList.indexOfFirst { item ->
                item.template == TEMPLATE_TAB_LAYOUT
            }
            // For an existing tab, the refresh range starts just after it.
            var lastTabIndex = searchTabIndex + 1

            if (searchTabIndex < 0) {
                // The index of code 7 in `floors`, not in the row list, is the target. It is 0
                // without a detail or floors, and -1 when code 7 is absent.
                var position = workDetail?.floors?.indexOf(TEMPLATE_SALARY) ?: 0
                // Example: for [1,3,2,4,6,5,7] the index is 6, but only 5 rows exist, so the tab
                // goes at 5, the end.
                if (position > workDetailList.size) position = workDetailList.size

                val detailEntity = DetailItem<RecommendTabLayoutEntity>(TEMPLATE_TAB_LAYOUT, RecommendTabLayoutEntity(recommendEntity.isShowRecommend2))
                // Position 0 or -1 appends the tab at the end instead of at the top.
                if (position > 0) workDetailList.add(position, detailEntity) else {
                    position = workDetailList.size
                    workDetailList.add(detailEntity)
                }
                searchTabIndex = position
                lastTabIndex = position
            }

            // The count is taken after the tab insert but before old recommendation rows are
            // removed. Example: tab at 5 with three old rows gives size 9 and count 3 from index
            // 6.
            val searchRecommendPosition = workDetailList.size - lastTabIndex

            // Old recommendation rows are cleared for both tabs before the selected list is
            // inserted.
            workDetailList.removeAll { it.template == TEMPLATE_RECOMMEND_ITEM }

            var index = 0

            if (!recommendList.isNullOrEmpty()) {
                // With real results, any placeholder row is dropped.
                workDetailList.removeAll { it.template == TEMPLATE_EMPTY }

                // One tracking object is shared by every row added in this call.
                val buildTrackPosition = buildTrackPosition(tabCheckedIndex, workDetail)

                // Page args are attached only for a positive job id, as a JSON object with
                // `businessId` and `businessType` "1".
                if (workDetail != null && workDetail.partJobId > 0) {
                    val pageArgs: HashMap<String, String> = hashMapOf()

                    pageArgs.put("businessId", workDetail.partJobId.toString())
                    pageArgs.put("businessType", "1")

                    buildTrackPosition.page_args = JSON.toJSONString(pageArgs)
                }

                // Rows go in order right after the tab, each carrying its 1-based rank.
                for (recommend in recommendList) {
                    workDetailList.add(
                            searchTabIndex + index + 1,
                            DetailItem(TEMPLATE_RECOMMEND_ITEM, WorkDetailRecommendItemEntity(index + 1, recommend, buildTrackPosition))
                    )
                    ++index
                }
            } else {
                // At most one trailing empty row is kept: one is appended only if the last row is
                // not already empty, with "" as its data to match the `String` registration.
                if (workDetailList.size > 0 && workDetailList.last().template != TEMPLATE_EMPTY) workDetailList.add(DetailItem(TEMPLATE_EMPTY, ""))
            }

            // Both arguments come from before the removals and inserts, so the range covers the
            // old span of rows after the tab.
            adapter?.notifyItemRangeChanged(lastTabIndex, searchRecommendPosition)
        }

        /**
         * First position id comes from `WorkDetailTraceDataUtil` for the detail; the second starts
         * at 0 and is then overwritten.
         */
        private fun buildTrackPosition(checkedIndex: Int = 0, workDetail: WorkDetailEntity? = null) =
                TrackPositionIdEntity(WorkDetailTraceDataUtil.getTraceDataPositionFir(workDetail), 0L).apply {
                    // Tab 0 uses 1002; every other tab index uses 1005.
                    positionSec = if (checkedIndex == 0) 1002L else 1005L
                }

        /**
         * Every template emitted by the assemble methods is registered here, with the data class
         * those methods attach, so the adapter can bind each row.
         */
        fun registerItemHolder(adapter: CommonMuliteAdapter){
            with(adapter){
                registerItemHolder(TEMPLATE_TITLE, WorkDetailTitleViewHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_ANCHOR_TITLE, AnchorWorkDetailTitleViewHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_ANCHOR_TITLE, AnchorWorkDetailTitleViewHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_GUARANTEE,DetailGuaranteeHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_DATE_ADDRESS, WorkDetailDateAddressViewHolder::class.java, WorkDetailDateAddressEntity::class.java)
                registerItemHolder(TEMPLATE_WORK_INFO, WorkInfoViewHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_COMPANY_INFO, PublishCompanyInfoViewHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_SALARY, DetailSalaryHolder::class.java, WorkDetailEntity::class.java)
                registerItemHolder(TEMPLATE_PART_JOB_PROCESS, DetailPartJobProcessHolder::class.java, WorkDetailEntity::class.java)
                // 推荐 tab
                registerItemHolder(TEMPLATE_TAB_LAYOUT, WorkDetailTabLayoutViewHolder::class.java, RecommendTabLayoutEntity::class.java)
                registerItemHolder(TEMPLATE_RECOMMEND_ITEM, RecommendJobsViewHolder::class.java, WorkDetailRecommendItemEntity::class.java)

                // Placeholder rows carry a `String` payload, matching the "" added in
                // `assembleRecommendData`.
                registerItemHolder(TEMPLATE_EMPTY, EmptyViewHolder::class.java, String::class.java)

                registerItemHolder(TEMPLATE_EDUCATION_TITLE, EducationWorkDetailTitleViewHolder::class.java, WorkDetailEntity::class.java)
            }
        }

        /**
         * route success
         * @param workDetailList ArrayList<DetailItem<*>>
         * @param adapter CommonMuliteAdapter
         * @param route String
         */
        fun routeSuccess(workDetailList: ArrayList<DetailItem<*>>, adapter: CommonMuliteAdapter?, route: String?) {
            // A null or empty route leaves the list and adapter untouched.
            if (TextUtils.isEmpty(route)) return

            (workDetailList.firstOrNull {
                it.template == WorkDetailTransform.TEMPLATE_DATE_ADDRESS
            })?.let { item ->
                if (item.data is WorkDetailDateAddressEntity) {
                    (item.data as WorkDetailDateAddressEntity).route = route
                    (item.data as WorkDetailDateAddressEntity).routeSuccess = true
                    // The position is looked up again so only that row is rebound; nothing happens
                    // if no date/address row exists.
                    val index = workDetailList.indexOf(item)
                    if (index >= 0) adapter?.notifyItemChanged(index)
                }
            }
        }

    }
}
