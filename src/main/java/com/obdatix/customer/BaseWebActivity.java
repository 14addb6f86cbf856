package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.common.ui.QtbWebFragment;
import com.obdatix.common.ui.web.BaseWebViewFragment;

/**
 * Shows the page given by the "prdUrl" extra in the app's web container (BaseWebViewFragment, with its own
 * title bar, so this screen's is hidden). The optional "title" extra shows until the page's own title
 * replaces it. With the extra QTB_WEB true the container is QtbWebFragment, whose pages may show the
 * server's skip button (WebRouter.routeToQTuanBaoWebActivity).
 */
@Route(path = "/common/baseweb")
public class BaseWebActivity extends BaseActivity {
	public static final String QTB_WEB = "qtbWeb";
	private String title, prdUrl;
	private BaseWebViewFragment webFragment;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.layout_webview_new);
		setTitleVisibility(View.GONE);
		Bundle b = getIntent().getExtras();
		if (b!= null){
			prdUrl = b.getString("prdUrl");
			title=b.getString("title");
			
		}
		// Without a URL there is nothing to load, so the screen closes right away.
		if (BaseUtils.isEmpty(prdUrl)) {
			showToast(getString(R.string.extras_error));
			finish();
		} else {
			loadWebUrl(b, savedInstanceState);
		}
	}

	/** the page a web screen's extras name ("prdUrl") */
	public static String getWebUrl(Bundle extras) {
		return extras.getString("prdUrl");
	}

	/** the web container gets the screen's extras; after a restart the one that was kept stays */
	public void loadWebUrl(Bundle extras, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			webFragment = (BaseWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_lwn_id);
		}
		if (webFragment == null) {
			webFragment = extras.getBoolean(QTB_WEB) ? new QtbWebFragment() : new BaseWebViewFragment();
			webFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().replace(R.id.webview_lwn_id, webFragment).commitNow();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (webFragment != null && webFragment.titleView != null && !BaseUtils.isEmpty(title)) {
			webFragment.setTitle(title);
		}
	}

	/**
	 * Screens the container opens for a result from this activity (the login of its "login" call) answer
	 * here: their results go on to the container. Results of its own requests reach it directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (webFragment != null && (requestCode & 0xffff0000) == 0) {
			webFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The back key goes to the web container: back in the page's history, or the screen closes. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webFragment != null && webFragment.webView != null && webFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
