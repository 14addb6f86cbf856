/*
 * Each stream the transformer is applied to gets its own dialog, shown when that stream is
 * subscribed and dismissed when it completes, fails or is disposed.
 */
package lib.core.common.ui.dialog;

import android.app.Activity;

import com.obdatix.common.commonwidget.LoadProgressDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Shows a loading dialog over an activity while a request runs. */
public class DialogTransformer {

    public static <T> ObservableTransformer<T, T> loadingDialog(Activity activity) {
        return upstream -> {
            LoadProgressDialog dialog = new LoadProgressDialog(activity);
            // The subscribeOn below moves the subscription, and with it the dialog's show, onto
            // the main thread.
            return upstream
                    .doOnSubscribe(d -> {
                        // No dialog is shown over a finishing or destroyed activity.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
        };
    }
}
