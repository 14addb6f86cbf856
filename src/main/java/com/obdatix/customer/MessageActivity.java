/*
 * Shows whether messages are enabled, based on the flag BaseUtils.getMessageAble returns, as a
 * label with its own colour for each state. signed flips the stored flag and refreshes the label
 * to match.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;

public class MessageActivity extends BaseActivity {
	private TextView message_type;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.message_activity);
		setTitle("消息设置");
		message_type=(TextView) findViewById(R.id.message_type);
		if(BaseUtils.getMessageAble(getApplicationContext())){
			message_type.setText("已开启");
			message_type.setTextColor(getResources().getColor(R.color.origion));
		}else{
			message_type.setText("已关闭");
			message_type.setTextColor(getResources().getColor(R.color.thrid_text));
		}
	}

	public void signed(View view) {
		// The flag is read back after it is written, so the label shows whatever getMessageAble
		// now returns, not the value just computed.
		BaseUtils.setMessageAble(getApplicationContext(), !BaseUtils.getMessageAble(getApplicationContext()));
		if(BaseUtils.getMessageAble(getApplicationContext())){
			message_type.setText("已开启");
			message_type.setTextColor(getResources().getColor(R.color.origion));
		}else{
			message_type.setText("已关闭");
			message_type.setTextColor(getResources().getColor(R.color.thrid_text));
		}
	}


}
