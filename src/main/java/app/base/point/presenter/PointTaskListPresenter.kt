/*
 * Each action sends one server request through PointRequests.request and reacts in its callback;
 * the list load caches the task detail, which performNewUserPop later reads. Task rows are told
 * apart by type code, and the user id is read fresh from DBUtil on every request.
 */
package app.base.point.presenter

import app.base.point.contract.PointTaskListContract
import com.obdatix.base.QtsApplication
import com.obdatix.common.util.DBUtil
import com.obdatix.point.entity.TaskDetailResp
import com.obdatix.point.entity.TaskRecordBean
import com.obdatix.point.service.PointRequests.request
import com.obdatix.point.service.PointRequests.service

/**
 * The coin tasks: the balance and task list, the new user's award, the video task (an ad order
 * whose coins the server gives once the video is watched) and the game tasks.
 */
class PointTaskListPresenter(private val view: PointTaskListContract.IPointTaskListView) :
    PointTaskListContract.IPointTaskListPresenter {
    private var codeId: String? = null
    private var detail: TaskDetailResp? = null

    private val userId get() = DBUtil.getUserId(QtsApplication.getInstance())

    init {
        view.withPresenter(this)
    }

    override fun setUpCodeId(codeId: String) {
        this.codeId = codeId
    }

    /**
     * A null result stops here: no detail is cached, nothing is shown and then never runs.
     */
    private fun loadList(withAnim: Boolean, then: (TaskDetailResp) -> Unit) = request(service.getTaskDetail(userId)) {
        it ?: return@request
        detail = it
        view.showDetail(it, withAnim)
        view.showList(it.taskRecord)
        then(it)
    }

    private fun task(d: TaskDetailResp, type: Int) = d.taskRecord?.firstOrNull { it.type == type }

    override fun fetchPointListInfo(withAnim: Boolean) = loadList(withAnim) {}

    /**
     * The video task's coins go to showInfoDone, null when the list holds no type 3003 task.
     */
    override fun performListAndShowAd() = loadList(false) { view.showInfoDone(task(it, 3003)?.coin) }

    override fun performSignRewardAndShowAd() = performListAndShowAd()

    override fun performListAndNewUserAwardPop() = loadList(false) {
        performNewUserPop()
        view.showInfoDone(task(it, 3003)?.coin)
    }

    /** offers the new user's award while its task is not done */
    override fun performNewUserPop() {
        // Works from the last loaded detail, so it does nothing before the first list load
        // returns.
        val award = detail?.let { task(it, 3002) } ?: return
        if (award.status == 0) view.showNewUserPop(award.coin)
    }

    /**
     * After the award, the result is shown and the list reloads with animation.
     */
    override fun performSignReward() = request(service.newUserAward(userId)) {
        view.setAdDone(it ?: 0)
        view.showAdDone()
        fetchPointListInfo(true)
    }

    /**
     * codeId stays null unless setUpCodeId ran first.
     */
    override fun performVideoAD(coin: String) = request(service.createOrder(userId, "video", codeId)) {
        view.showVideoAd(it, coin)
    }

    override fun performVideoDone(orderId: String) = request(service.videoDone(userId, orderId)) {
        view.setAdDone(it ?: 0)
    }

    override fun performWinCoin() = view.showTuiaAd()

    /**
     * Types outside 3001 to 3005 do nothing.
     */
    override fun performTask(task: TaskRecordBean) {
        when (task.type) {
            3001 -> view.showToSign()
            3002 -> performSignReward()
            3003 -> performVideoAD(task.coin.toString())
            3004 -> view.showTuiaAd()
            3005 -> view.showTuiaTaskCenter()
        }
    }
}
