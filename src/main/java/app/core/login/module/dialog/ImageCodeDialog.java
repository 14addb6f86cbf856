package app.core.login.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.login.R;

import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;

/**
 * The image captcha the server asks for before it texts more codes to a phone: the picture (a tap
 * gets another), a field, and a button that hands the typed code to the CodeCallBack.
 */
public class ImageCodeDialog extends Dialog {
    private final ImageView codeImage;
    private final EditText codeEdit;
    private CodeCallBack codeCallBack;
    private String phone;

    public interface CodeCallBack {
        void onCodeCallBack(String checkCode);
    }

    public ImageCodeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.login_image_code_dialog);
        codeImage = findViewById(R.id.iv_image_code);
        codeEdit = findViewById(R.id.et_image_code);
        codeImage.setOnClickListener(v -> refresh(phone));
        findViewById(R.id.tv_image_code_confirm).setOnClickListener(v -> {
            String checkCode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                ToastUtils.showShortStr("请输入图形验证码");
            } else if (codeCallBack != null) {
                codeCallBack.onCodeCallBack(checkCode);
            }
        });
    }

    public void setCodeCallBack(CodeCallBack codeCallBack) {
        this.codeCallBack = codeCallBack;
    }

    /** shows a new captcha for the phone */
    public void refresh(String phone) {
        this.phone = phone;
        codeEdit.setText("");
        LoginHelper.request(LoginHelper.service().getCaptcha(phone)).subscribe(new LoginObserver<String>() {
            @Override
            public void onSuccess(String png) {
                byte[] bytes = Base64.decode(png, Base64.DEFAULT);
                codeImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        });
    }
}
