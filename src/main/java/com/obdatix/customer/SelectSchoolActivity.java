/*
 * Lets the user search schools by name and pick one, returning its id and name to the calling
 * screen. Each edit that leaves the search box non-empty stores the text and starts a background
 * lookup. Its reply is applied on the UI thread only if the query still equals the latest text, so
 * late replies for older text are dropped. Results are flattened into one list where an id-0 city
 * header precedes each run of schools sharing a city, and clicks on those headers are ignored.
 * Picking a school stores it and calls finish, which sets a result only when a school was chosen
 * and always hides the keyboard.
 */
package com.obdatix.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baoyz.pinned.PinnedSectionListView;
import com.obdatix.adapter.SchoolSelectAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.SchoolClass;
import com.obdatix.mode.SchoolMode;
import com.obdatix.untils.HttpFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity {
	PinnedSectionListView mListView;
	/**
	 * Stays 0 until a school is clicked; finish treats 0 as no selection and sets no result.
	 */
	private int school_id;
	/**
	 * Latest non-empty search text; background replies compare their query against it to discard
	 * outdated results.
	 */
	private String name;
	/**
	 * Display list mixing city headers (id 0) and schools; changeData replaces it whole rather
	 * than editing it.
	 */
	private List<SchoolClass> mSchoolClasses = new ArrayList<>();
	private EditText search_text;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.select_school_activity);
		search_text = (EditText) findViewById(R.id.search_text);
		mListView = (PinnedSectionListView) findViewById(R.id.pind_list);
		search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing the box sends no query and leaves the previous results on screen.
				if (search_text.getText().length() != 0) {
					name = search_text.getText().toString();
					initData();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Click positions count header views, so they are subtracted first; with one
				// header view, position 3 maps to index 2.
				position = position - mListView.getHeaderViewsCount();
				// Ignores clicks before any data has loaded and positions past the end of the
				// list.
				if (!BaseUtils.isEmpty(mSchoolClasses) && mSchoolClasses.size() > position) {
					// entries with id 0 are city section headers
					if (mSchoolClasses.get(position).getId() != 0) {
						school_id = mSchoolClasses.get(position).getId();
						school_name = mSchoolClasses.get(position).getName();
						showToast("选择了" + school_name);
						finish();
					}
				}
			}
		});
	}


	private String school_name;

	private void initData() {
		if (BaseUtils.isNetWork(getApplicationContext())) {
			// Captured so the thread sends the text as it was at call time, even if name changes
			// meanwhile.
			final String query = name;
			new Thread(new Runnable() {
				public void run() {
					final Object mode = HttpFactory.getInstance()
							.getSchoolList(getApplicationContext(), query);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// If the user typed more after sending, name no longer equals query
							// and the reply is dropped; a reply for "ab" arriving after "abc" was
							// typed is ignored.
							if (mode != null && query.equals(name)) {
								// Only errcode 4200 counts as success; any other value shows the
								// server's errmsg instead.
								if (((SchoolMode) mode).getErrcode() == 4200) {
									// An empty school list keeps the old results visible rather
									// than clearing them.
									if (!BaseUtils.isEmpty(((SchoolMode) mode).getResult()
											.getSchools())) {
										changeData(((SchoolMode) mode).getResult()
												.getSchools());
									}

								} else {
									showToast(((SchoolMode) mode).getErrmsg() + "");
								}
							}
						}
					});
				}
			}).start();
		}

	}

	private void changeData(List<SchoolClass> mClasses) {
		// A header is added before the first school and whenever the city id differs from the
		// previous school's: cities A, A, B give hdrA, s1, s2, hdrB, s3. Schools of one city that
		// are not adjacent get two headers.
		mSchoolClasses = new ArrayList<SchoolClass>();
		for (int i = 0; i < mClasses.size(); i++) {
			// insert a city header (id 0) whenever the city changes
			if (i == 0) {
				SchoolClass mClass = new SchoolClass();
				mClass.setId(0);
				mClass.setName(mClasses.get(i).getCityName());
				mSchoolClasses.add(mClass);
			} else {
				if (mClasses.get(i).getCityId() != mClasses.get(i - 1).getCityId()) {
					SchoolClass mClass = new SchoolClass();
					mClass.setId(0);
					mClass.setName(mClasses.get(i).getCityName());
					mSchoolClasses.add(mClass);
				}
			}
			mSchoolClasses.add(mClasses.get(i));
		}
		// A new adapter is built on every result rather than refreshing the existing one.
		updateUI();
	}

	private void updateUI() {
		mListView.setAdapter(new SchoolSelectAdapter(SelectSchoolActivity.this,
				mSchoolClasses));
	}

	@Override
	public void finish() {
		if (school_id != 0) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("school_name", school_name);
			mBundle.putInt("school_id", school_id);
			mIntent.putExtras(mBundle);
			setResult(RESULT_OK, mIntent);
		}

		// Hides the soft keyboard, which the search box may still hold, before the screen closes.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		im.hideSoftInputFromWindow(search_text.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.finish();
	}

}
