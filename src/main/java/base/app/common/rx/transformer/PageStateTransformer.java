package base.app.common.rx.transformer;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Transformers that tie a request to the page (activity) that made it. Both expect to be subscribed
 * on the main thread and to get their items there.
 */
public final class PageStateTransformer {

    private PageStateTransformer() {
    }

    public static final class Factory {

        private Factory() {
        }

        /** shows a loading dialog over the activity from subscription until the request ends or is disposed */
        public static <T> ObservableTransformer<T, T> loadingDialog(Activity activity) {
            return upstream -> Observable.defer(() -> {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(activity));
                dialog.setCancelable(false);
                return upstream
                        .doOnSubscribe(d -> dialog.show())
                        .doFinally(() -> {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
            });
        }

        /** drops the items that arrive after the activity has finished */
        public static <T> ObservableTransformer<T, T> checkPageState(Activity activity) {
            return upstream -> upstream.filter(item -> !activity.isFinishing() && !activity.isDestroyed());
        }
    }
}
