/*
 * Supplies this view model with an AnchorWorkDetailRepository built from the application, through
 * the initRepository hook that the base class declares.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application

import com.obdatix.customer.jobs.job.repository.AnchorWorkDetailRepository
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

class AnchorWorkDetailViewModel(application: Application) : AbsRepositoryViewModel<AnchorWorkDetailRepository>(application) {
    override fun initRepository(): AnchorWorkDetailRepository {
        return AnchorWorkDetailRepository(application)
    }
}
