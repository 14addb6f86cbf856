package app.core.login.module.helper;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obdatix.account.event.LoginSuccessEvent;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import app.base.module.login.account.store.UserStore;
import app.core.login.module.api.LoginService;
import app.core.login.module.entity.UserEntity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import lib.app.bus.event.LoginStatusEvent;
import lib.base.common.event.ChangeViewEvent;
import lib.base.http.HttpServiceFactory;
import lib.support.bus.RxBus;
import retrofit2.Response;
import support.app.common.transformer.ResponseTransformer;

/**
 * What the login screens share: the API, the phone check, the SMS button's countdown and the step
 * after a login.
 */
public class LoginHelper {
    /** seconds before another code can be asked for */
    public static final int COUNT_DOWN_SECONDS = 60;

    public static LoginService service() {
        return HttpServiceFactory.create(LoginService.class);
    }

    /** the answer of a call on the main thread; an answer that is not a success fails as a BusinessException */
    public static <T> Observable<BaseResponse<T>> request(Observable<Response<BaseResponse<T>>> call) {
        return call.compose(new ResponseTransformer<Response<BaseResponse<T>>, BaseResponse<T>>(null));
    }

    /** the activity of an MVP view: the view itself, or the activity its fragment is in */
    public static Activity activityOf(Object view) {
        return view instanceof Fragment ? ((Fragment) view).getActivity() : (Activity) view;
    }

    /** true for an 11-digit mobile number; otherwise says what is wrong */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortStr("请输入手机号");
            return false;
        }
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showShortStr("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** what becomes of a request for an SMS code */
    public interface SmsCallback {
        void onSent();

        /** the phone must first pass the image captcha; msg: the server's words */
        void onNeedCaptcha(String msg);

        /** after any failure, onNeedCaptcha's too */
        default void onFailed() {
        }
    }

    /** Texts a login code to the phone (captcha: the image code, null until the server asks for it). */
    public static Disposable sendSmsCode(String phone, String captcha, SmsCallback callback) {
        return request(service().sendSmsCode(phone, captcha)).subscribeWith(new LoginObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShortStr("验证码已发送");
                callback.onSent();
            }

            @Override
            public void onBusinessError(BusinessException e) {
                if (e.getCode() == LoginService.CODE_NEED_CAPTCHA) {
                    callback.onNeedCaptcha(e.getMsg());
                } else {
                    super.onBusinessError(e);
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    /** Ticks every second from COUNT_DOWN_SECONDS down to 1 on the main thread, then calls done. */
    public static Disposable countDown(Consumer<Long> secondsLeft, Action done) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_SECONDS)
                .map(tick -> COUNT_DOWN_SECONDS - tick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(secondsLeft, Throwable::printStackTrace, done);
    }

    /**
     * The user is in: keeps the user and its token, tells the app (the start screens close on
     * ChangeViewEvent) and closes the login screen with RESULT_OK.
     */
    public static void loggedIn(Activity activity, UserEntity user) {
        UserStore.save(activity, user);
        RxBus.getInstance().post(new LoginStatusEvent(true));
        RxBus.getInstance().post(new LoginSuccessEvent());
        RxBus.getInstance().post(new ChangeViewEvent());
        ToastUtils.showShortStr("登录成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
