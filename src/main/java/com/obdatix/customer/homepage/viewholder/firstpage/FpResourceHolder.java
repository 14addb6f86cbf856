/*
 * Shows up to six image tiles from a list of jump entities in a horizontal container. Binding
 * skips an empty list and the list instance already bound. It takes the tracking entity from the
 * holder callback when that callback implements ResourceTrackCallback, then caps the list at six
 * entries. The installed ContainerAdapter loads each tile's image with rounded corners and reports
 * trace data with a 1-based position and the entity's jump trace. On tap it passes the entity
 * itself to PageJumper, and callbackExposure forwards exposure to the container.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdatix.common.commonadapter.dataEngine.DataEngineCallbackHolder;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.homepage.R;

import lib.common.base.adapter.holder.HolderCallback;
import base.core.common.util.CollectionUtil;
import base.core.common.util.DisplayUtil;
import lib.core.common.widget.container.ContainerAdapter;
import com.obdatix.lib.router.api.util.PageJumper;
import app.support.image.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpResourceHolder extends DataEngineCallbackHolder<List<JumpEntity>> {

    public HorizontalContainer<JumpEntity> resourceContainer;
    public List<JumpEntity> resources;
    /**
     * A single 120 by 66 dp params object is shared by every tile, and the constructor gives it a
     * 4 dp margin on each side.
     */
    public LinearLayout.LayoutParams itemLayoutParams =
            new LinearLayout.LayoutParams(DisplayUtil.dp2px(getContext(), 120), DisplayUtil.dp2px(getContext(), 66));
    public TrackPositionIdEntity trackEntity;


    public FpResourceHolder(@NotNull Context context, @Nullable ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.home_fp_holder_new_resource_item);
        resourceContainer = (HorizontalContainer) getView(R.id.rv_fp_resource);
        itemLayoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 4);
        itemLayoutParams.rightMargin = DisplayUtil.dp2px(getContext(), 4);

    }

    @Override
    public void onBindViewHolder(@NotNull List<JumpEntity> data, int position) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        // The check compares identity, so only the exact list instance already bound is skipped; a
        // different list with the same entries rebuilds the adapter.
        if (data == resources) {
            return;
        } else {
            this.resources = data;
        }

        // Without a ResourceTrackCallback, trackEntity keeps its previous value and may stay null.
        if (getHolderCallback() instanceof ResourceTrackCallback) {
            this.trackEntity = ((ResourceTrackCallback) getHolderCallback()).getTrackEntity();
        }
        List<JumpEntity> list = data;
        // subList returns a view backed by data, not a copy. With 9 entries, the adapter sees
        // indices 0 through 5.
        if (list.size() > 6) {
            list = list.subList(0, 6);
        }

        resourceContainer.setAdapter(new ContainerAdapter<JumpEntity>(list) {
            @NotNull
            @Override
            public View getView(int position, JumpEntity item) {
                ImageView icon = (ImageView) LayoutInflater.from(FpResourceHolder.this.getContext()).inflate(R.layout.home_fp_resouce_item_holder, null);
                // Each tile is a freshly inflated ImageView that loads item.image with rounded
                // corners and a placeholder drawable.
                ImageLoader.getLoader().displayRoundCornersImage(icon, item.image, 16, R.drawable.qts_image_placeholder, 0);
                return icon;
            }

            @Nullable
            @Override
            public LinearLayout.LayoutParams getParams() {
                return itemLayoutParams;
            }

            @Override
            public TraceData getTraceData(int position, JumpEntity data) {
                TraceData traceData = new TraceData();
                // Positions are reported 1-based: the tile at index 0 is traced as position 1.
                traceData.setTracePositon(trackEntity, position + 1L);
                traceData.setJumpTrace(data);
                return traceData;
            }

            @Override
            public void onItemClick(int position, JumpEntity itemData) {
                // Unlike the label holder, the clicked entity is passed on as is, with no new jump
                // entity built.
                PageJumper.jump(FpResourceHolder.this.getContext(), itemData);
            }
        });
    }

    @Override
    public void callbackExposure() {
        // Lets the container handle exposure when the holder itself is reported as shown.
        resourceContainer.onParentShow();
    }


    public interface ResourceTrackCallback extends HolderCallback {
        /**
         * 获取埋点配置
         */
        TrackPositionIdEntity getTrackEntity();
    }
}
