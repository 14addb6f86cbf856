package lib.core.common.widget.container;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;

import java.util.List;

/**
 * Supplies the item views of a HorizontalContainer or VerticalContainer, with the trace data each
 * item reports for exposure and click.
 */
public abstract class ContainerAdapter<T> {

    private final List<T> datas;

    public ContainerAdapter(@NonNull List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getCount() {
        return datas.size();
    }

    @NonNull
    public abstract View getView(int position, T data);

    /** Null for items that are not tracked. */
    @Nullable
    public abstract TraceData getTraceData(int position, T data);

    public abstract void onItemClick(int position, T data);

    /** Layout params of every item; null keeps the container's default. */
    @Nullable
    public LinearLayout.LayoutParams getParams() {
        return null;
    }

    /** Layout params of the item at position; getParams() unless overridden. */
    @Nullable
    public LinearLayout.LayoutParams getParams(int position) {
        return getParams();
    }
}
