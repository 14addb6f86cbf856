/*
 * Base for screens that wraps each content layout in a shared frame with a title bar, and gives
 * subclasses one loading dialog, toasts and title helpers. onCreate hands over to setupUI, which
 * must call setContentView before any title method, since the title and content fields are only
 * found there. The dialog lives in mDialog and is dismissed in onDestroy; analytics sessions
 * follow onPause and onResume.
 */
package com.obdatix.base;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.customer.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

	private FrameLayout contentLayout;
	protected LoadingProgress mDialog;
	private View titleView;
	private TextView titleTV;
	private View backView;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupUI(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The frame layout is set first and the subclass layout is inflated into its baseContent
		// frame afterwards, so initTitleView can already set the content margin.
		super.setContentView(R.layout.base_activity);
		contentLayout = (FrameLayout) findViewById(R.id.baseContent);
		initTitleView();
		View.inflate(this, layoutResID, contentLayout);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.base_activity);
		contentLayout = (FrameLayout) findViewById(R.id.baseContent);
		initTitleView();
		contentLayout.addView(view);
	}
	
	private void initTitleView() {
		titleView = findViewById(R.id.title_layout_id);
		titleTV = (TextView) titleView.findViewById(R.id.title_name_txt);
		titleTV.setSingleLine();
		backView = findTitleChildViewById(R.id.title_back_btn);
		// The content frame is pushed down by the title bar's height.
		int margin = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
		((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = margin;
	}
	
	public abstract void setupUI(Bundle savedInstanceState);
	
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * One dialog is reused: a later call only changes the message, and show is skipped while it is
	 * already visible. It is created on the outermost parent activity.
	 */
	public void showLoading(String msg){
		if (mDialog == null) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(BaseActivity.this));
			mDialog.setOwnerActivity(BaseActivity.this);
			mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.setMessage(msg);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	public void showLoading2(String msg){
		if (mDialog == null) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(BaseActivity.this));
			mDialog.setOwnerActivity(BaseActivity.this);
			// The back key cannot cancel the dialog only when it is created here; one made earlier
			// by showLoading keeps its own settings.
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.setMessage(msg);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				// The dialog is dropped only after a visible one is dismissed; a hidden one is
				// kept for the next show.
				mDialog = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}
	
	public View findTitleChildViewById(int id){
		if (titleView == null) titleView = findViewById(R.id.title_layout_id);
		return titleView.findViewById(id);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleTV.setText(getString(titleId));
	}
	

	public void setBackViewGone() {
		backView.setVisibility(View.GONE);
	}
	
	public void setTitle(String title) {
		titleTV.setText(title);
	}
	
	public void setTitleVisibility(int visibility){
		titleView.setVisibility(visibility);
		// VISIBLE and INVISIBLE keep the bar's space; GONE lets the content start at the top.
		if (visibility != View.GONE) {
			int margin = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
			((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = margin;
		}else{
			((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = 0;
		}
	}
	
	public void base_back_bottom(View view) {
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Follows getParent up to the outermost activity, so A inside B inside C gives C. With no
	 * parent it returns the activity itself.
	 */
	public Activity getSuperActivity(Activity currentActivity) {
		Activity parent = currentActivity.getParent();
		
		Activity result = parent;
   while(parent != null){
       Activity tmp = parent.getParent();
       parent = tmp;
       if(parent!=null)
           result=parent;
        }
        
        if (result==null)
            result=currentActivity;
        return result;
	}
}
