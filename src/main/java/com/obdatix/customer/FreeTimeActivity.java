/*
 * Lets the user mark free time slots in a grid and posts the edited schedule to the server.
 * setupUI reads three slot strings (morning, afternoon, evening) from the intent extras and closes
 * the screen if any is missing. It joins them into totalString, one character per slot. Each grid
 * tap flips one entry and pushes the whole array to the adapter. to_comit splits entries 1–21 back
 * into three seven-character strings and posts them on a background thread, handling the reply on
 * the UI thread.
 */
package com.obdatix.customer;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdatix.adapter.GridTimeAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

/**
 * 空余时间选择
 */
public class FreeTimeActivity extends BaseActivity {

	GridView mGridView;
	GridTimeAdapter mAdapter;
	private String morningFree;
	private String afternoonFree;
	private String eveningFree;
	/**
	 * Shared by the grid click listener and to_comit; entries are "0" or "1" per slot.
	 */
	private String[] totalString;
	private TextView right_text;

	@TargetApi(12)
	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.free_time_activity);
		setTitle("空余时间");

		Bundle mBundle = getIntent().getExtras();
		if (mBundle == null) {
			showToast("数据丢失");
			finish();
		} else {
			// Seven zeros are used only when a key is absent; a present but empty value is caught
			// by the isEmpty check below.
			morningFree = mBundle.getString("morningFree", "0000000");
			afternoonFree = mBundle.getString("afternoonFree", "0000000");
			eveningFree = mBundle.getString("eveningFree", "0000000");

			if (BaseUtils.isEmpty(morningFree) || BaseUtils.isEmpty(afternoonFree)
					|| BaseUtils.isEmpty(eveningFree)) {
				showToast("数据丢失");
				finish();
			} else {
				mGridView = (GridView) findViewById(R.id.time_grid);
				right_text = (TextView) findTitleChildViewById(R.id.right_text);
				right_text.setText("确定");
				right_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						to_comit();
					}
				});
				mAdapter = new GridTimeAdapter(getApplicationContext(), morningFree, afternoonFree,
						eveningFree);

				// grid position p maps to index p + 1: index 0 is an empty element (on Java 8 and later
				// split("") yields none, so it is put there)
				totalString = ("_" + morningFree + afternoonFree + eveningFree).split("");
				totalString[0] = "";

				mGridView.setAdapter(mAdapter);
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Any value other than "0" is reset to "0", so a tap always toggles
						// between the two states.
						if (totalString[position + 1].equals("0")) {
							totalString[position + 1] = "1";
						} else {
							totalString[position + 1] = "0";
						}
						mAdapter.change(totalString);
					}
				});
			}
		}
	}

	public void to_comit() {
		if (BaseUtils.isNetWork(getApplicationContext())) {
			morningFree = "";
			afternoonFree = "";
			eveningFree = "";

			// Indices 1–7 build morning, 8–14 afternoon and 15–21 evening. For example, i = 8
			// fails i < 8 but passes i < 15, so it goes to afternoon. totalString needs at least
			// 22 entries, that is, 21 slot characters in total.
			for (int i = 1; i < 22; i++) {
				if (i < 8) {
					morningFree += totalString[i];
				} else if (i < 15) {
					afternoonFree += totalString[i];
				} else {
					eveningFree += totalString[i];
				}
			}

			// The background thread reads these copies, because an anonymous Runnable can capture
			// only final locals.
			final String morning = morningFree;
			final String afternoon = afternoonFree;
			final String evening = eveningFree;

			new Thread(new Runnable() {
				@Override
				public void run() {
					final BaseMode mode = HttpFactory.getInstance().postFreeTime(
							getApplicationContext(), morning, afternoon, evening);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mode == null) {
								showToast("与服务器失去连接，请稍后重试");
							} else if (mode.getErrcode() == 4200) {
								showToast("修改成功");
								setResult(RESULT_OK);
								finish();
							} else {
								showToast(mode.getErrmsg());
							}
						}
					});
				}
			}).start();
		} else {
			showToast("网络异常，请检查网络后重试");
		}
	}
}
