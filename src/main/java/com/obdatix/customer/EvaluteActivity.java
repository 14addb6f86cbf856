/*
 * Lets the user write a good or bad evaluation for the job record given by the jobStaffId extra
 * and submit it. score holds the choice, 1 for good and 0 for bad; to_1 and to_2 switch it and
 * show the matching panel, each with its own edit box and phrase buttons, and setupUI restores an
 * earlier evaluation into the right panel. onClick appends preset phrases to a panel's box, and
 * commit validates the box that matches score, sends it on a worker thread and handles the reply
 * on the UI thread through the shared mode field.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

public class EvaluteActivity extends BaseActivity implements OnClickListener {
    /**
     * Required; 0 leaves only an error toast and no views are set up.
     */
    private int jobStaffId;
    TextView rightTextView;
    ImageView reason1, reason2;
    View well_evalution, bad_evalution;
    TextView well5, well4, well3, well2, well1;
    EditText well_edit;
    TextView bad4, bad3, bad2, bad1;
    EditText bad_edit;
    /**
     * Earlier evaluation text, or null; the literal string "null" is treated the same as missing.
     */
    private String evaString;
    /**
     * Written by the worker thread and read by the UI runnable it posts afterwards, so each submit
     * overwrites the previous reply.
     */
    private BaseMode mode;
    /**
     * 1 selects the good panel and 0 the bad one; it starts at 1 and is sent with the text.
     */
    private int score = 1;

    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.evalute_activity);
        setTitle(getString(R.string.evlution_title));
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null)
            showToast(getString(R.string.extras_error));
        else {
            jobStaffId = mBundle.getInt("jobStaffId");
            evaString = mBundle.getString("evaluation");
            if (jobStaffId == 0)
                showToast(getString(R.string.extras_error));
            else {
                rightTextView = (TextView) findTitleChildViewById(R.id.right_text);
                rightTextView.setText(getString(R.string.commit_button_text));
                rightTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commit();
                    }
                });
                // Views must be found before the restore below touches reason1, reason2, the
                // panels and the edit boxes.
                initView();
                if (!BaseUtils.isEmpty(evaString)
                        && !evaString.equals("null")) {
                    // Any stored score other than 1 restores into the bad panel, and a missing
                    // score extra reads as 0, so it picks the bad panel too. With score 1 and text
                    // "ok", well_edit gets "ok" with the cursor after its 2 characters.
                    score = mBundle.getInt("score");
                    if (score != 1) {
                        reason2.setImageResource(R.drawable.selected);
                        reason1.setImageResource(R.drawable.radio);
                        well_evalution.setVisibility(View.GONE);
                        bad_evalution.setVisibility(View.VISIBLE);
                        bad_edit.setText(evaString);
                        bad_edit.setSelection(evaString.length());
                    } else {
                        reason1.setImageResource(R.drawable.selected);
                        reason2.setImageResource(R.drawable.radio);
                        well_evalution.setVisibility(View.VISIBLE);
                        bad_evalution.setVisibility(View.GONE);
                        well_edit.setText(evaString);
                        well_edit.setSelection(evaString.length());
                    }
                }

            }
        }
    }

    /**
     * The anonymous Runnable's run is called directly, not on a new thread, so every lookup here
     * happens on the calling thread, in order, before initView returns.
     */
    private void initView() {
        // the negative-evaluation views are looked up before the good-panel views
        new Runnable() {

            @Override
            public void run() {
                bad_evalution = findViewById(R.id.bad_evalution);
                bad4 = (TextView) findViewById(R.id.bad4);
                bad3 = (TextView) findViewById(R.id.bad3);
                bad2 = (TextView) findViewById(R.id.bad2);
                bad1 = (TextView) findViewById(R.id.bad1);
                reason2 = (ImageView) findViewById(R.id.reason2);
                bad_edit = (EditText) findViewById(R.id.bad_edit);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        bad4.setOnClickListener(EvaluteActivity.this);
                        bad3.setOnClickListener(EvaluteActivity.this);
                        bad2.setOnClickListener(EvaluteActivity.this);
                        bad1.setOnClickListener(EvaluteActivity.this);
                    }
                });
            }
        }.run();
        // The good-panel phrase buttons get their listeners right here. The bad-panel buttons got
        // theirs above, as runOnUiThread runs at once on the UI thread.
        well_evalution = findViewById(R.id.well_evalution);
        well5 = (TextView) findViewById(R.id.well5);
        well4 = (TextView) findViewById(R.id.well4);
        well3 = (TextView) findViewById(R.id.well3);
        well2 = (TextView) findViewById(R.id.well2);
        well1 = (TextView) findViewById(R.id.well1);
        reason1 = (ImageView) findViewById(R.id.reason1);
        well_edit = (EditText) findViewById(R.id.well_edit);
        well5.setOnClickListener(this);
        well4.setOnClickListener(this);
        well3.setOnClickListener(this);
        well2.setOnClickListener(this);
        well1.setOnClickListener(this);
    }

    /**
     * Returns early when the good panel is already showing with score 1; otherwise sets score to
     * 1, marks reason1 and swaps the panels. Text in the hidden bad box is kept, and commit sends
     * only the box that matches score.
     */
    public void to_1(View v) {
        if (well_evalution.getVisibility() == View.VISIBLE
                && score == 1)
            return;
        score = 1;
        reason1.setImageResource(R.drawable.selected);
        reason2.setImageResource(R.drawable.radio);
        well_evalution.setVisibility(View.VISIBLE);
        bad_evalution.setVisibility(View.GONE);
    }

    /**
     * Mirror of to_1 for the bad panel, setting score to 0.
     */
    public void to_2(View v) {
        if (bad_evalution.getVisibility() == View.VISIBLE
                && score == 0)
            return;
        score = 0;
        reason2.setImageResource(R.drawable.selected);
        reason1.setImageResource(R.drawable.radio);
        well_evalution.setVisibility(View.GONE);
        bad_evalution.setVisibility(View.VISIBLE);

    }

    private void commit() {
        // Same jobStaffId guard as setupUI, but this path also closes the screen.
        if (jobStaffId == 0) {
            // 这个只是提示不会有的
            showToast(getString(R.string.extras_error));
            finish();
        } else {
            // With no network it only toasts; nothing is validated or sent.
            if (!BaseUtils.isNetWork(getApplicationContext())) {
                showToast(getString(R.string.net_work_msg));
            } else {
                if (score == 1) {
                    // replaceFirst removes just the first space before the emptiness test; the
                    // text sent is the box content unchanged.
                    if (BaseUtils.isEmpty(well_edit.getText().toString()
                            .replaceFirst(" ", ""))) {
                        showToast(getString(R.string.evalution_emity));
                        return;
                    }
                } else {
                    if (BaseUtils.isEmpty(bad_edit.getText().toString()
                            .replaceFirst(" ", ""))) {
                        showToast(getString(R.string.evalution_emity));
                        return;
                    }
                }
                // The loading dialog is shown before the worker starts and dismissed first in the
                // UI callback, before the reply is examined.
                showLoading(getString(R.string.commit_button_text_ing));
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // score and the edit text are read on the worker thread when the request
                        // is made, not captured when the button was tapped.
                        if (score == 1) {
                            mode = HttpFactory.getInstance().to_evalute(
                                    EvaluteActivity.this.getApplicationContext(),
                                    well_edit.getText().toString(), jobStaffId,
                                    score);
                        } else {
                            mode = HttpFactory.getInstance().to_evalute(
                                    EvaluteActivity.this.getApplicationContext(),
                                    bad_edit.getText().toString(), jobStaffId,
                                    score);
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // A null reply means the request failed; a code other than 4200
                                // shows the server message and leaves the screen open for another
                                // try.
                                if (mode == null) {
                                    showToast(getString(R.string.thread_err));
                                } else {
                                    if (mode.getErrcode() != 4200) {
                                        showToast(mode.getErrmsg());
                                    } else {
                                        showToast(getString(R.string.evalution_commit_ok));
                                        // On success the result is set, HomeBaoMingActivity's
                                        // static to_refrash flag is raised and the screen closes.
                                        setResult(RESULT_OK);
                                        // 跳转刷新
                                        HomeBaoMingActivity.to_refrash = true;
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }

    }

    /**
     * Each phrase button appends its fixed string resource to its panel's box unless the box
     * already contains that string anywhere, then moves the cursor to the end. Tapping well1 twice
     * on an empty box adds the phrase once; the second tap changes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.well1:
            if (!well_edit.getText().toString()
                    .contains(getString(R.string.well_evalution_text0))) {
                well_edit
                        .setText(well_edit.getText().toString()
                                + getString(R.string.well_evalution_text0));
                // setText puts the cursor back at the start, so it is moved to the end for the
                // next typed character.
                well_edit.setSelection(well_edit.getText().toString().length());
            }
            break;
        case R.id.well2:
            if (!well_edit.getText().toString()
                    .contains(getString(R.string.well_evalution_text1))) {
                well_edit
                        .setText(well_edit.getText().toString()
                                + getString(R.string.well_evalution_text1));
                well_edit.setSelection(well_edit.getText().toString().length());
            }
            break;
        case R.id.well3:
            if (!well_edit.getText().toString()
                    .contains(getString(R.string.well_evalution_text2))) {
                well_edit
                        .setText(well_edit.getText().toString()
                                + getString(R.string.well_evalution_text2));
                well_edit.setSelection(well_edit.getText().toString().length());
            }
            break;
        case R.id.well4:
            if (!well_edit.getText().toString()
                    .contains(getString(R.string.well_evalution_text3))) {
                well_edit
                        .setText(well_edit.getText().toString()
                                + getString(R.string.well_evalution_text3));
                well_edit.setSelection(well_edit.getText().toString().length());
            }
            break;
        case R.id.well5:
            if (!well_edit.getText().toString()
                    .contains(getString(R.string.well_evalution_text4))) {
                well_edit
                        .setText(well_edit.getText().toString()
                                + getString(R.string.well_evalution_text4));
                well_edit.setSelection(well_edit.getText().toString().length());
            }
            break;
        // The bad-panel buttons work like the good-panel ones but write into bad_edit.
        case R.id.bad1:
            if (!bad_edit.getText().toString()
                    .contains(getString(R.string.bad_evalution_text0))) {
                bad_edit.setText(bad_edit.getText().toString()
                        + getString(R.string.bad_evalution_text0));
                bad_edit.setSelection(bad_edit.getText().toString().length());
            }
            break;
        case R.id.bad2:
            if (!bad_edit.getText().toString()
                    .contains(getString(R.string.bad_evalution_text1))) {
                bad_edit.setText(bad_edit.getText().toString()
                        + getString(R.string.bad_evalution_text1));
                bad_edit.setSelection(bad_edit.getText().toString().length());
            }
            break;
        case R.id.bad3:
            if (!bad_edit.getText().toString()
                    .contains(getString(R.string.bad_evalution_text2))) {
                bad_edit.setText(bad_edit.getText().toString()
                        + getString(R.string.bad_evalution_text2));
                bad_edit.setSelection(bad_edit.getText().toString().length());
            }
            break;
        case R.id.bad4:
            if (!bad_edit.getText().toString()
                    .contains(getString(R.string.bad_evalution_text2))) {
                bad_edit.setText(bad_edit.getText().toString()
                        + getString(R.string.bad_evalution_text2));
                bad_edit.setSelection(bad_edit.getText().toString().length());
            }
            break;
        default:
            break;
        }
    }
}
