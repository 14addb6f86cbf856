/*
 * Web page fragment that, after each page finishes loading, copies the page title and asks the
 * server whether a floating skip button belongs on that URL. The reply is applied only if the
 * WebView still shows that URL. The button is then either shown with a remote image and a click
 * listener that opens the reply's target URL, or hidden. onViewCreated binds skipButton and
 * installs the WebView client, so both exist only after it has run.
 */
package com.obdatix.common.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.support.image.ImageLoader;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import com.obdatix.click.ClickProxy;
import app.core.common.router.jump.WebRouter;
import lib.app.common.service.CommonService;
import com.obdatix.common.transformer.RequestTransformer;
import app.core.common.util.TextUtil;
import app.core.common.jsbridge.BaseWebViewClient;
import shared.core.network.ServiceCreator;
import com.obdatix.network.observer.BaseObserver;
import lib.aspect.runtime.reflect.ClickInvocation;

import java.util.HashMap;

public class QtbWebFragment extends BaseWebViewFragment {
    public ImageView skipButton;
    public SkipButtonClickListener skipClickListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skipButton = view.findViewById(R.id.iv_float_skip);

        // Each finished load fires one skip-button request for its own URL, then still runs the
        // base client's onPageFinished.
        webView.setWebViewClient(new BaseWebViewClient(webView, getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty page title leaves the current title in place.
                if (!TextUtil.isEmpty(webView.getTitle())) {
                    setTitle(webView.getTitle());
                }
                loadSkipButton(url);

                super.onPageFinished(view, url);
            }
        });

    }

    private void loadSkipButton(String url){
        HashMap<String, String> map = new HashMap<>();
        // The URL is the only request parameter, sent under the key "url".
        map.put("url", url);

        ServiceCreator
                .create(CommonService.class)
                .getWebSkipButton(map)
                .compose(new RequestTransformer<>(getActivity()))
                .subscribe(new BaseObserver<BaseResponse<WebEntity>>(getActivity()) {
                    @Override
                    public void onNext(BaseResponse<WebEntity> response) {
                        // A null response or null data leaves the button in whatever state the
                        // previous page left it.
                        if (response!=null && response.getData()!=null){
                            showSkipButton(response.getData(), url);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showSkipButton(WebEntity entity, String url){
        if( entity == null){
            return;
        }
        // Because equals is called on url, it must be non-null here.
        if( !url.equals(webView.getUrl())){ //只在当前页面仍是请求的地址时显示
            return;
        }
        // The button is set to GONE rather than hidden in place, so it takes no layout space.
        if( entity.isShowed()){
            skipButton.setVisibility(View.VISIBLE);
            ImageLoader.getLoader().displayImage(skipButton, entity.getBackGroundUrl());
            // The listener is created on the first shown button and then reused with a new entity.
            // The same instance is set on the button each time.
            if (skipClickListener == null){
                skipClickListener = new SkipButtonClickListener(entity);
            }else {
                skipClickListener.setEntity(entity);
            }
            skipButton.setOnClickListener(skipClickListener);
        }else {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * 复用同一个点击监听，点击时使用最新的数据实体
     */
    public class SkipButtonClickListener implements View.OnClickListener{

        /**
         * Created on the first click and kept, so one ClickProxy handles every later click on this
         * button.
         */
        public ClickProxy clickProxy;
        public WebEntity entity;

        public void setEntity(WebEntity entity) {
            this.entity = entity;
        }

        public SkipButtonClickListener(WebEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            if (clickProxy == null) {
                clickProxy = new ClickProxy();
            }
            // The click is wrapped as a join point, with a fixed class-name string and the clicked
            // view, and offered to the proxy before any other handling.
            ClickInvocation joinPoint = ClickInvocation.newInstance("com/obdatix/common/ui/QtbWebFragment$OnIvClickListener", "onClick",
                    new Object[]{v});
            // 点击被拦截时不再继续处理
            if (clickProxy.onClickProxy(joinPoint)) {
                return;
            }
            // Reached only when the proxy did not intercept the click. The click is reported to
            // the analytics agent, then the web activity opens the latest entity's target URL.
            ViewClickAgent.onClick(v);
            WebRouter.routeToQTuanBaoWebActivity(getActivity(), entity.getTargetUrl());
        }
    }
}
