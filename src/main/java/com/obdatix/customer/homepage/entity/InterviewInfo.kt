package com.obdatix.customer.homepage.entity

/**
 * The user's next interview, shown as a notice on the home page. startTimestamp is in epoch
 * milliseconds.
 */
class InterviewInfo {
    var applyId: Int? = null
    var jobId: Long? = null
    var jobTitle: String? = null
    var startTimestamp: Long? = null
    var address: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var distance: String? = null
}
