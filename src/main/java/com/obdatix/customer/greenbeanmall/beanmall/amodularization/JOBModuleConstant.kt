package com.obdatix.customer.greenbeanmall.beanmall.amodularization

/** Module ids of the job pages' module requests. */
object JOBModuleConstant {
    /** the jobs of a label, page by page (browse mode's list) */
    const val GROUP_ID_1123 = 1123
    /** a job's apply switches (ApplySwitchEntity) */
    const val GROUP_ID_1178 = 1178
    /** the enterprises found for a search word, page by page (BaseList<EnterpriseEntity>) */
    const val GROUP_ID_1202 = 1202
}
