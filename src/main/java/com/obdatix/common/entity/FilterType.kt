/*
 * Integer codes for filter kinds, kept as compile-time constants on the companion.
 */
package com.obdatix.common.entity

class FilterType {
    companion object {
        const val type_clear_forms = 11//清空信息
        const val type_job_class = 10//兼职分类
        const val type_area = 12//地区
        const val type_sex = 13
    }
}
