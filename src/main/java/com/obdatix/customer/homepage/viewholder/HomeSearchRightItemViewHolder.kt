/*
 * Shows one icon to the right of the home search box and opens its target when tapped. Binding
 * resets and registers trace data, loads the image and stores the entity in itemView.tag. The
 * click handler reads that tag back and jumps only if it is a BaseJumpEntity. A click is therefore
 * acted on only after a bind has set the tag.
 */
package com.obdatix.customer.homepage.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.obdatix.lib.router.api.util.PageJumper as JumpUtil
import com.bumptech.glide.Glide
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.HomeSearchRightIconListEntityItem
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity

//搜索框右侧 更多 Item渲染
class HomeSearchRightItemViewHolder(context: Context, parent: ViewGroup?) :
  DataEngineSimpleHolder<HomeSearchRightIconListEntityItem>(
    context, parent,
    R.layout.home_search_right_icon_item
  ) {
  /**
   * Created once per holder and reused for every bind, so each bind resets its fields before
   * registering it.
   */
  val holderTrace: TraceData = TraceData(8112, 1809, -1)
  override fun onViewClick(resId: Int) {
    super.onViewClick(resId)
    when (resId) {
      R.id.ivIconItem -> {
        // A null tag, or one that is not a BaseJumpEntity, makes the click do nothing.
        itemView.tag?.let {
          if (it is BaseJumpEntity) {
            JumpUtil.jump(context, it)
          }
        }

      }
    }
  }

  override fun onBindViewHolder(entity: HomeSearchRightIconListEntityItem, position: Int) {
    // Cleared on each bind so a value left from an earlier item is not reported again.
    holderTrace.positionThi = -1
    holderTrace.setJumpTrace(entity)
    holderTrace.setStart(true)
    registerHolderView(holderTrace, position)
    itemView.tag = entity
    val ivIconItem = getView(R.id.ivIconItem) as ImageView
    // A URL ending in "gif" is loaded as an animated GIF. A null or any other URL uses Glide's
    // default load.
    if (entity.image != null && entity.image!!.endsWith("gif")) {
      Glide.with(context!!).asGif().load(entity.image).into(ivIconItem)
    } else {
      Glide.with(context!!).load(entity.image).into(ivIconItem)
    }
    setOnClick(R.id.ivIconItem)
  }

}
