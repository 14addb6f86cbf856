/*
 * Draws one segment of the scroll bar under the home banner. The checked entry's image view gets a
 * white background and the others a white_40 one. A holder callback that implements
 * ItemHeightCallback may then resize each segment by its position.
 */
package com.obdatix.customer.homepage.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import lib.common.base.adapter.holder.HolderCallback as IHolderCallBack
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.ResourcesItemEntity

/*
* @desc:首页运营位列表，下面的标志BannerResourceScrollBar
*/
class HomeBannerResourceScrollBarViewHolder(context: Context, parent: ViewGroup?) :
  DataEngineSimpleHolder<ResourcesItemEntity>(
    context, parent,
    R.layout.home_banner_resource_scrollbar_item
  ) {

  override fun onBindViewHolder(data: ResourcesItemEntity, position: Int) {

    // The cast allows null, so a layout without ivScrollItem skips both the background and the
    // resizing.
    val iconIvScrollItem = getView(R.id.ivScrollItem) as ImageView?
    if (data.bannerIsCheck) {
      iconIvScrollItem?.background = ContextCompat.getDrawable(
        context!!,
        R.color.white
      )
    } else {
      iconIvScrollItem?.background = ContextCompat.getDrawable(
        context!!,
        R.color.white_40
      )
    }
    //由回调设置容器布局参数
    val callBack = holderCallback
    // Segments are resized only when the callback implements ItemHeightCallback. With no callback,
    // or any other kind, the layout's own params stay.
    if (callBack != null && callBack is ItemHeightCallback) {
      if (iconIvScrollItem != null) {
        val oldLayoutParams = iconIvScrollItem.layoutParams
        iconIvScrollItem.layoutParams = callBack.getLayoutParams(position, oldLayoutParams)
      }
    }

  }


  /**
   * The owner of the adapter callback gets the current params and returns the ones to apply.
   */
  interface ItemHeightCallback : IHolderCallBack {
    fun getLayoutParams(
      position: Int,
      oldLayoutParams: ViewGroup.LayoutParams
    ): ViewGroup.LayoutParams
  }
}
