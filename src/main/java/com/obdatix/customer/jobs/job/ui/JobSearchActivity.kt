/*
 * Takes the search word from the intent and shows an enterprise row in the job_search_all
 * container, filled from EnterpriseSearchViewModel's list. It also keeps an
 * AllEnterpriseSearchFragment in the job_search_enterprise container. When the row asks to switch
 * tabs, the activity swaps which container is visible and asks the fragment to refresh.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.entity.HintDefaultEntity
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.viewholder.EnterpriseInJobSearchHolder
import com.obdatix.customer.jobs.job.vm.EnterpriseSearchViewModel

/**
 * The search results for the word the caller passes ("searchWord"): first a row of the enterprises found,
 * whose "more" entry switches to the enterprises tab (AllEnterpriseSearchFragment).
 */
@Route(path = "/jobs/search")
class JobSearchActivity : FragmentActivity(), EnterpriseInJobSearchHolder.EnterpriseInJobSearchHolderCallback {
    val keyword = HintDefaultEntity()
    private lateinit var enterpriseFragment: AllEnterpriseSearchFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_search)
        // A missing extra gives an empty keyword.
        keyword.name = intent.getStringExtra("searchWord") ?: ""
        // Reusing the fragment the manager restored after recreation keeps a second copy from
        // being added.
        enterpriseFragment = supportFragmentManager.findFragmentById(R.id.job_search_enterprise) as? AllEnterpriseSearchFragment
            ?: AllEnterpriseSearchFragment().also {
                // commitNow attaches the fragment at once, so changeTabToEnterprise can call it
                // right away.
                supportFragmentManager.beginTransaction().add(R.id.job_search_enterprise, it).commitNow()
            }
        val all = findViewById<FrameLayout>(R.id.job_search_all)
        // The holder is created outside a list, so its itemView is added to the container by hand.
        val row = EnterpriseInJobSearchHolder(this, all)
        row.holderCallback = this
        all.addView(row.itemView)
        val model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(EnterpriseSearchViewModel::class.java)
        // Every new list delivered rebinds the single row at position 0.
        model.enterpriseListLiveData.observe(this) { row.onBindViewHolder(it, 0) }
        // The keyword is handed to the model before the list request is made.
        model.setKeyword(keyword)
        model.getEnterpriseList(false)
    }

    /**
     * Called by the row's holder through holderCallback.
     */
    override fun changeTabToEnterprise() {
        findViewById<View>(R.id.job_search_all).visibility = View.GONE
        findViewById<View>(R.id.job_search_enterprise).visibility = View.VISIBLE
        enterpriseFragment.tryRefresh()
    }
}
