/*
 * Finds its title, content and two button views once BaseDialog has set the layout, then fills the
 * texts from a NewUserInfo.
 */
package lib.app.home.module.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.entity.NewPeopleResourceEntity;
import com.obdatix.router.base.core.helper.RouterHelper;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Tells a new user about the welfare waiting for them; its button opens the welfare page.
 */
public class NewPeopleDialog extends BaseDialog {
    private final TextView titleText;
    private final TextView contentText;

    public NewPeopleDialog(@NonNull Context context) {
        // super must run first, because BaseDialog sets the content view in its constructor; only
        // after that can findViewById here find the layout's views.
        super(context);
        titleText = findViewById(R.id.tvNewPeopleTitle);
        contentText = findViewById(R.id.tvNewPeopleContent);
        findViewById(R.id.tvNewPeopleGo).setOnClickListener(v -> {
            // The dialog is dismissed before the route runs, so it is gone whatever the navigation
            // then does.
            dismiss();
            RouterHelper.newInstance("/point/newer_welfare").navigation();
        });
        findViewById(R.id.tvNewPeopleClose).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_new_people_dialog;
    }

    public void setNewPeopleEntity(NewPeopleResourceEntity.NewUserInfo info) {
        // A null title or content leaves the layout's own text in place instead of clearing it.
        if (info.title != null) {
            titleText.setText(info.title);
        }
        if (info.content != null) {
            contentText.setText(info.content);
        }
    }
}
