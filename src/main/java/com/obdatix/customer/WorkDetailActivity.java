/*
 * Fetches one job by its id extra on a worker thread while a loading dialog shows, then fills the
 * views and keeps the job in detail. The sign and company handlers both read detail and do nothing
 * before it arrives. Signing passes the whole job as a Serializable "detail" extra. The company
 * page gets the company id and, when evaluation counts exist, the good and bad counts.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.DetailMode;
import com.obdatix.mode.WorkDetailClass;
import com.obdatix.untils.HttpFactory;

/**
 * The older screens' job detail, opened with the job's "id": the job from the server, its company page,
 * and signing up (CommitSignActivity when logged in, QuicklySignActivity otherwise, both with "detail").
 */
public class WorkDetailActivity extends BaseActivity {
    private TextView title, wage, time, address, content, company, amount, signButton;
    private WorkDetailClass detail;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.work_detail_activity);
        setTitle("兼职详情");
        title = findViewById(R.id.detail_title);
        wage = findViewById(R.id.detail_wage);
        time = findViewById(R.id.detail_time);
        address = findViewById(R.id.detail_address);
        content = findViewById(R.id.detail_content);
        company = findViewById(R.id.detail_company);
        amount = findViewById(R.id.detail_amount);
        signButton = findViewById(R.id.detail_sign);
        // 0 is both the default for a missing extra and the rejected value, so the screen finishes
        // before any request when the id is absent or 0.
        final int id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            showToast("参数错误");
            finish();
            return;
        }
        showLoading("努力加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DetailMode mode = HttpFactory.getInstance().getWorkDetail(getApplicationContext(), id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog closes before every outcome, so a failure leaves a
                        // toast over unfilled views.
                        dismissProgressDialog();
                        if (mode == null) {
                            showToast("与服务器失去连接，请稍后重试");
                        } else if (mode.getErrcode() != 4200) {
                            showToast(mode.getErrmsg());
                        } else {
                            show(mode.getResult());
                        }
                    }
                });
            }
        }).start();
    }

    private void show(WorkDetailClass job) {
        detail = job;
        title.setText(job.getRecruitmentTitle());
        wage.setText(job.getWage() + "元/" + job.getWageUnit() + "  " + job.getWageSettle());
        time.setText("工作时间：" + job.getWorkTime());
        address.setText("工作地点：" + job.getWorkAddress());
        content.setText(job.getWorkContent());
        company.setText(job.getCompanyName());
        // Shows bookings over openings. For example, 3 booked of 10 reads 已报名3/10人.
        amount.setText("已报名" + job.getBespokeAmount() + "/" + job.getRecruitmentAmount() + "人");
        // Only a signed job changes the button; otherwise the layout's own text and enabled state
        // stay.
        if (job.isHasSigned()) {
            signButton.setText("已报名");
            signButton.setEnabled(false);
        }
    }

    public void to_sign(View view) {
        if (detail == null || detail.isHasSigned()) {
            return;
        }
        // The job is full once bookings reach the openings. With 10 booked of 10, the full toast
        // shows and nothing opens; with 9 of 10, signing goes ahead.
        if (detail.getBespokeAmount() >= detail.getRecruitmentAmount()) {
            showToast("该兼职已报满");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        // Login state only decides which screen gets the same "detail" bundle.
        BaseUtils.startActivity(this, BaseUtils.isLogined(this) ? CommitSignActivity.class : QuicklySignActivity.class, bundle);
    }

    public void to_company(View view) {
        if (detail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("companyId", detail.getCompanyId());
        // When there are no evaluation counts, the "well" and "bad" keys are left out of the
        // bundle.
        if (detail.getEvaluationCount() != null) {
            bundle.putInt("well", detail.getEvaluationCount().getGoodEvaluationCount());
            bundle.putInt("bad", detail.getEvaluationCount().getBadEvaluationCount());
        }
        BaseUtils.startActivity(this, CompanyActivity.class, bundle);
    }
}
