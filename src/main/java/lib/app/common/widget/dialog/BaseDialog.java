package lib.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.obdatix.common.dataengine.bean.BaseTrace;
import com.obdatix.common.statistics.tag.TagHelper;

/**
 * Dialog showing the layout from getLayoutId, without title or window frame. The layout is set in
 * this constructor, so a subclass can look up its views in its own initializer; getLayoutId must
 * not depend on the subclass's fields.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    /** Tracks a view of this dialog under a point and position (TagHelper.makeTag), as an exposure. */
    public void makeTag(View view, String pointId, String positionId) {
        makeTag(view, pointId, positionId, null, false);
    }

    /** As makeTag, with the business fields of trace and, when click, its clicks too. */
    public void makeTag(View view, String pointId, String positionId, BaseTrace trace, boolean click) {
        TagHelper.makeTag(view, pointId, positionId, trace, click, true, "");
    }
}
