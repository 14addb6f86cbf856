/*
 * Listens for one image load for a WorkEntity on the map screen, in the icon-marker variant. On
 * success or failure it puts a bitmap into two image views, then makes three renderBitmap calls on
 * the activity. It differs from the full-size listener only in the types: first view
 * ICON_MINI_BITMAP, second ICON_SMALL_BITMAP, third ICON_BIG_BITMAP.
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
 * then renders the icon markers in mini, small and big size.
 */
class IconSizeBitmapCallback (val imageView:ImageView,val otherImageView:ImageView,val activity: JobSquareNativeMapActivity,
                              val firstView: View,val workEntity: WorkEntity,val secondView: View,val thirdView: View):BitmapLoadListener(){
    /**
     * On any failure the bundled drawable is used, so all three icon sizes are still rendered.
     */
    override fun onLoadFailed(e: Exception?) {
        var bitmap = BitmapFactory.decodeResource(activity.resources,R.drawable.job_square_location_icon_small);
        imageView.setImageBitmap(bitmap)
        otherImageView.setImageBitmap(bitmap)
        activity.renderBitmap(firstView, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
        activity.renderBitmap(secondView, workEntity, RenderBitmapType.ICON_SMALL_BITMAP)
        activity.renderBitmap(thirdView, workEntity, RenderBitmapType.ICON_BIG_BITMAP)

    }

    override fun onResourceReady(resource: Bitmap?) {
        imageView.setImageBitmap(resource)
        otherImageView.setImageBitmap(resource)

        // The images are set above before these calls, so a render that includes either view
        // captures the new bitmap.
        activity.renderBitmap(firstView, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
        activity.renderBitmap(secondView, workEntity, RenderBitmapType.ICON_SMALL_BITMAP)
        activity.renderBitmap(thirdView, workEntity, RenderBitmapType.ICON_BIG_BITMAP)
    }
}
