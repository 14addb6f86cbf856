package com.obdatix.customer.homepage.gaodeMap.entity

/**
 * The map's job tabs: each a label (the first, "全部", all jobs) with the sub-labels its "全部岗位"
 * panel offers, the first of them "全部".
 */
class MapFilterTagEntity : ArrayList<MapFilterTagEntity.MapFilterTagEntityItem>() {
    class MapFilterTagEntityItem(
        var labelId: Long = 0,
        var nodeName: String? = null,
        var subSearchConfigVOList: MutableList<SubSearchConfigVO>? = null
    ) {
        class SubSearchConfigVO(
            var labelId: Long = 0,
            var labelName: String? = null,
            var check: Boolean = false
        ) {
            fun newObj() = SubSearchConfigVO(labelId, labelName, check)
        }
    }
}
