package com.obdatix.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;

/**
 * Shows the page given by the "prdUrl" extra. The optional "title" extra is later replaced by the
 * page's own title.
 */
@Route(path = "/common/baseweb")
public class BaseWebActivity extends BaseActivity {
	private String title, prdUrl;
	private WebView webView;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.layout_webview_new);
		showLoading(getString(R.string.loading_msg));
		webView = (WebView) findViewById(R.id.webview_lwn_id);
		Bundle b = getIntent().getExtras();
		if (b!= null){
			prdUrl = b.getString("prdUrl");
			title=b.getString("title");
			
		}
		if(!BaseUtils.isEmpty(title)){
			setTitle(title);
		}
		// Without a URL there is nothing to load, so the screen closes right away.
		if (BaseUtils.isEmpty(prdUrl)) {
			showToast(getString(R.string.extras_error));
			finish();
		} else {
			loadWebUrl(prdUrl);
		}
	}

	/** the page a web screen's extras name ("prdUrl") */
	public static String getWebUrl(Bundle extras) {
		return extras.getString("prdUrl");
	}

	public void loadWebUrl(String webUrl) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every navigation shows the loading dialog again, and onPageFinished dismisses
				// it.
				showLoading("");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setTitle(webView.getTitle());
				dismissProgressDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean retVal=false;
				// tel: links open the dialer with the number, and the start page is loaded again.
				if (url.startsWith("tel:")) {
					call(url);
					view.loadUrl(prdUrl);
				} else {
					retVal = super.shouldOverrideUrlLoading(view, url);
				}
				return retVal;
			}
		});
		webView.loadUrl(webUrl);
	}

	/**
	 * The back key is always consumed here. base_back_bottom is what finishes the activity once
	 * there is no history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					webView.goBack();
				}
				flag = true; 
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		return flag;
	}

	 @Override
	 public void base_back_bottom(View view) {
	 if (webView.canGoBack()) {
	 webView.goBack();
	 } else {
	 finish();
	 }
	 }
	 
	 private void call(String telNo) {
			Uri uri = Uri.parse(telNo);
			final Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			startActivity(it); 
		}

}
