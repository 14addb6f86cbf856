/*
 * MVP pair for the coin task page: the presenter sends requests and decides, the view only
 * displays; the view receives its presenter through withPresenter, which PointTaskListPresenter
 * calls in its init.
 */
package app.base.point.contract

import com.obdatix.point.entity.TaskDetailResp
import com.obdatix.point.entity.TaskRecordBean
import shared.core.common.mvp.base.BaseContract

interface PointTaskListContract {
    interface IPointTaskListView : BaseContract.BaseView<IPointTaskListPresenter> {
        fun showDetail(taskDetail: TaskDetailResp?, withAnim: Boolean)
        fun showList(list: MutableList<out TaskRecordBean>?)
        fun showNewSignTips(tips: String?)
        fun showToSign()
        fun showNewUserPop(value: Int)
        /**
         * id is the ad order id the server returns, coin the task's reward as text.
         */
        fun showVideoAd(id: String?, coin: String)
        /**
         * result is the coins granted, 0 when the server returns none.
         */
        fun setAdDone(result: Int)
        fun showInfoDone(coin: Int?)
        fun showAdLoading()
        fun dismissAdLoading()
        fun showAdDone()
        fun showTuiaTaskCenter()
        fun showTuiaAd()
    }

    interface IPointTaskListPresenter {
        fun setUpCodeId(codeId: String)
        fun fetchPointListInfo(withAnim: Boolean)
        fun performListAndShowAd()
        fun performListAndNewUserAwardPop()
        fun performSignRewardAndShowAd()
        fun performNewUserPop()
        fun performSignReward()
        fun performVideoAD(coin: String)
        fun performVideoDone(orderId: String)
        fun performWinCoin()
        /** a task row's button */
        fun performTask(task: TaskRecordBean)
    }
}
