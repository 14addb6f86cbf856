package com.obdatix.customer.jobs.job.entity

/** The date and address floor: the job, and the route to it once found (routeSuccess). */
class WorkDetailDateAddressEntity(var route: String?, val workDetail: WorkDetailEntity) {
    var routeSuccess = false
}
