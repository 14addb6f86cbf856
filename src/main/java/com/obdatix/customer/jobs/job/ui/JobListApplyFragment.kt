/*
 * Shows one page of a label's jobs as tickable rows and reports an exposure event for each row
 * shown. newInstance stores the label, page size and list index as arguments and keeps the
 * onChanged callback on the instance. onViewCreated loads page 1. After that, each successful
 * answer updates pageNum, lastPage and the parallel jobs, boxes and events collections, which
 * checkedJobs, applyTrace and nextPage then read. An answer that fails or arrives after the view
 * is gone changes nothing.
 */
package com.obdatix.customer.jobs.job.ui

import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.shared.common.modular.callback.ModuleResultCallback
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.track.TrackerHelper
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob
import com.obdatix.customer.jobs.job.repository.CommonJobsRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.quanovan.qtracker.entity.EventEntity

/**
 * One tab of the one-click apply list: a page of the label's jobs (pageSize a page), each with a box,
 * ticked at first; "change batch" (nextPage) shows the next page, the first again after the last.
 * onChanged runs when a page has come.
 */
class JobListApplyFragment : Fragment() {
    private var labelId = ""
    private var name = ""
    /**
     * Kept when the arguments carry no pageSize.
     */
    private var pageSize = 4
    var listIndex = 0
        private set
    private var onChanged: (() -> Unit)? = null
    /**
     * pageNum and lastPage change only when a page arrives; because lastPage starts true, nextPage
     * before the first answer asks for page 1.
     */
    private var pageNum = 1
    private var lastPage = true
    /**
     * Stays true until page 1 reports otherwise, so isMoreThanOnePage is false until then.
     */
    private var firstPageIsEnd = true
    /**
     * jobs and boxes are aligned by index; events is keyed by partJobId, so if a page repeats a
     * job id, only the last row's event is kept.
     */
    private val jobs = ArrayList<WorkEntity>()
    private val boxes = ArrayList<CheckBox>()
    private val events = HashMap<Long, EventEntity>()
    private var list: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the arguments outlive a recreation; onChanged, a callback, does not
        arguments?.let {
            labelId = it.getString("labelId", "")
            name = it.getString("name", "")
            pageSize = it.getInt("pageSize", pageSize)
            // Falls back to 0 when absent.
            listIndex = it.getInt("listIndex")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        // Kept so show can fill the root with rows later.
        list = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so a recreated view starts again at page 1.
        load(1)
    }

    private fun load(page: Int) {
        val module = GeneralModule()
        module.addModule(JOBModuleConstant.GROUP_ID_1123, hashMapOf("labelId" to labelId, "pageNum" to "$page", "pageSize" to "$pageSize"))
        // Page number and size travel as strings inside the module JSON.
        CommonJobsRepository(requireActivity().application).getModuleList(module.moduleJsonData, object : ModuleResultCallback<JobModuleEntry> {
            override fun onResult(responses: SparseArray<BaseResponse<Any>>?) {
                // A null map, a missing module, another data type or no jobList returns quietly
                // and keeps the current page and pageNum.
                val jobPage = (responses?.get(JOBModuleConstant.GROUP_ID_1123)?.data as? WorkTagDetailJob)?.jobList ?: return
                // The answer can arrive after the fragment has lost its view.
                if (!isAddAndAttachSafe()) return
                pageNum = page
                lastPage = jobPage.isEnd
                // Only page 1 decides whether there is more than one page.
                if (page == 1) firstPageIsEnd = jobPage.isEnd
                // Null results show an empty page, so isEmptyJob becomes true and checkedJobs
                // returns null.
                show(jobPage.results ?: emptyList())
                onChanged?.invoke()
            }
        })
    }

    private fun show(page: List<WorkEntity>) {
        // The state is cleared before the view check, so it is reset even when no view exists.
        jobs.clear()
        boxes.clear()
        events.clear()
        val list = list ?: return
        list.removeAllViews()
        page.forEachIndexed { index, job ->
            val row = LinearLayout(requireContext())
            val box = CheckBox(requireContext())
            // Every row starts ticked, so the default choice is the whole page.
            box.isChecked = true
            val text = TextView(requireContext())
            text.text = "${job.title ?: ""}  ${job.salary ?: ""}\n${job.companyName ?: ""} · ${job.addressDetail ?: ""}"
            text.setTextColor(Color.parseColor("#111E38"))
            row.addView(box)
            row.addView(text)
            // Tapping anywhere on the row toggles its box.
            row.setOnClickListener { box.isChecked = !box.isChecked }
            list.addView(row)
            jobs.add(job)
            boxes.add(box)
            val event = EventEntity()
            event.businessId = job.partJobId
            event.businessType = 1
            // The index is 1-based within the page: the third row reports 3.
            event.distinctFields = hashMapOf<String, Any>("index" to index + 1)
            event.timestamp = System.currentTimeMillis()
            events[job.partJobId] = event
            // Each time a page is shown, every row sends an exposure again.
            TrackerHelper.trackerExposureEvent(event)
        }
    }

    fun isAddAndAttachSafe(): Boolean = isAdded && !isDetached && view != null

    /** the ticked jobs of the page shown, null before it has come */
    fun checkedJobs(): List<WorkEntity>? {
        // null means no jobs are shown; an empty list means jobs are shown but none is ticked.
        if (jobs.isEmpty()) return null
        // This relies on boxes[index] belonging to jobs[index], as show adds them in pairs.
        return jobs.filterIndexed { index, _ -> boxes[index].isChecked }
    }

    /** Reports the ticked jobs as applied for from the list. */
    fun applyTrace() {
        // The exposure's EventEntity objects are reused as click events, so each keeps its row
        // index and shown time.
        checkedJobs()?.forEach { job -> events[job.partJobId]?.let { TrackerHelper.trackerClickEvent(it) } }
    }

    /** the exposure of a job's row: its place in the page (distinctFields "index") and when it was shown */
    fun getJobItemEventEntity(job: WorkEntity): EventEntity? = events[job.partJobId]

    fun tabName(): String = name

    fun nextPage() {
        // With pageNum 2 and lastPage false this loads page 3; after a last page it loads page 1
        // again.
        load(if (lastPage) 1 else pageNum + 1)
    }

    fun isEmptyJob(): Boolean = jobs.isEmpty()

    fun isMoreThanOnePage(): Boolean = !firstPageIsEnd

    companion object {
        fun newInstance(labelId: String, name: String, pageSize: Int, listIndex: Int, onChanged: () -> Unit): JobListApplyFragment {
            val fragment = JobListApplyFragment()
            fragment.arguments = Bundle().apply {
                putString("labelId", labelId)
                putString("name", name)
                putInt("pageSize", pageSize)
                putInt("listIndex", listIndex)
            }
            // onChanged is not in the arguments, so a fragment the system recreates has none, and
            // onChanged?.invoke then does nothing.
            fragment.onChanged = onChanged
            return fragment
        }
    }
}
