package com.obdatix.common.entity

/**
 * One group of the job filter panel (a title on the left): its choices, flat or in second-level
 * groups (hasChildren), and what is chosen in it.
 */
class JobFilterEntity(
    var title: String? = null,
    var filters: List<JobFilterItem>? = null,
    var hasChildren: Boolean = false,
    var isSingleSelection: Boolean = false
) {
    val selectedFilters: MutableList<JobFilterItem> = ArrayList()
    /** the second-level group shown, when hasChildren */
    var lastSelectedPosition = 0

    fun reset() {
        selectedFilters.clear()
        lastSelectedPosition = 0
    }
}

/** A choice of the job filter panel, or a second-level group of choices (children). */
class JobFilterItem(
    var id: String? = null,
    var name: String? = null,
    var children: List<JobFilterItem>? = null
) {
    /** the title of the group it was chosen in */
    var level1Name: String? = null
}
