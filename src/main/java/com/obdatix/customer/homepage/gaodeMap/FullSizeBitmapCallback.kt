/*
 * Listens for one image load for a WorkEntity on the map screen. On success or failure it puts a
 * bitmap into two image views, then makes three renderBitmap calls on the activity. The first view
 * gets FULL_BIG_BITMAP, the second FULL_SMALL_BITMAP and the third ICON_MINI_BITMAP. The views,
 * entity and activity are fixed at construction, so one instance serves one load.
 */
package com.obdatix.customer.homepage.gaodeMap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.homepage.R
import image.load.callback.BitmapLoadListener

/**
 * Puts the loaded bitmap (or the default location icon on failure) into both image views,
 * then renders the full-size and mini markers.
 */
class FullSizeBitmapCallback (val imageView:ImageView,val otherImageView:ImageView,val activity: JobSquareNativeMapActivity,
                              val firstView: View,val workEntity: WorkEntity,val secondView: View,val thirdView: View):BitmapLoadListener(){
    /**
     * On any failure the bundled drawable is used instead, so the same three renders still run.
     */
    override fun onLoadFailed(e: Exception?) {
        var bitmap = BitmapFactory.decodeResource(activity.resources,R.drawable.job_square_location_icon_small);
        imageView.setImageBitmap(bitmap)
        otherImageView.setImageBitmap(bitmap)

        // Both image views already hold a bitmap here, so a render of a view that contains either
        // of them shows the image.
        activity.renderBitmap(firstView, workEntity, RenderBitmapType.FULL_BIG_BITMAP)
        activity.renderBitmap(secondView, workEntity, RenderBitmapType.FULL_SMALL_BITMAP)
        activity.renderBitmap(thirdView, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
    }

    override fun onResourceReady(resource: Bitmap?) {
        imageView.setImageBitmap(resource)
        otherImageView.setImageBitmap(resource)

        activity.renderBitmap(firstView, workEntity, RenderBitmapType.FULL_BIG_BITMAP)
        activity.renderBitmap(secondView, workEntity, RenderBitmapType.FULL_SMALL_BITMAP)
        activity.renderBitmap(thirdView, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
    }
}
