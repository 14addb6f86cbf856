/*
 * Shows the logged-in user's profile and sends single-field edits back to the server. Each
 * onResume refetches the profile on a worker thread and stores it in user, which the edit and
 * free-time handlers read. Edits go through EasyChangeActivity under request code EDIT. Each key
 * it returns is sent in its own modify call, and every success reloads the profile. The free-time
 * screen is opened for FREE_TIME, but onActivityResult acts only on EDIT.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.mode.MyInfoMode;
import com.obdatix.mode.UserBean;
import com.obdatix.untils.HttpFactory;

/**
 * The "me" tab of the older screens: the user's profile from the server, its fields edited through
 * EasyChangeActivity, free time, favourites, work history and settings.
 */
public class HomeMeActivity extends BaseActivity {
    /**
     * The two request codes must differ so onActivityResult can tell the editor's answer from the
     * free-time screen's.
     */
    private static final int EDIT = 10;
    private static final int FREE_TIME = 11;
    private TextView name, school, major, mail, signature;
    /**
     * Null until the first successful load. While it is null, the edit handlers pass an empty
     * value and to_free_time does nothing.
     */
    private UserBean user;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.home_me_activity);
        setTitle("我");
        setBackViewGone();
        name = findViewById(R.id.me_name);
        school = findViewById(R.id.me_school);
        major = findViewById(R.id.me_major);
        mail = findViewById(R.id.me_mail);
        signature = findViewById(R.id.me_signature);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not only in setupUI, shows changes made on screens opened from
        // here. When the user is not logged in, the views keep what they last showed.
        if (BaseUtils.isLogined(this)) {
            load();
        }
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MyInfoMode mode = HttpFactory.getInstance().getmyInfo(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means there was no reply. Any errcode other than 4200 toasts the
                        // server's message, and 4004 also opens LoginActiviy. user is left
                        // unchanged in both cases.
                        if (mode == null) {
                            showToast("与服务器失去连接，请稍后重试");
                        } else if (mode.getErrcode() != 4200) {
                            showToast(mode.getErrmsg());
                            if (mode.getErrcode() == 4004) {
                                BaseUtils.startActivity(HomeMeActivity.this, LoginActiviy.class);
                            }
                        } else {
                            show(mode.getResult());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the UI thread from load's callback. It stores the bean first so the handlers read
     * the same data the views show.
     */
    private void show(UserBean bean) {
        user = bean;
        name.setText(bean.getName());
        school.setText(bean.getSchool());
        major.setText(bean.getMajor());
        mail.setText(bean.getMail());
        signature.setText(bean.getSelfDescription());
    }

    /**
     * type tells EasyChangeActivity which field to edit, and value is the text it starts from. The
     * answer comes back through onActivityResult under EDIT.
     */
    private void edit(int type, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("value", value);
        BaseUtils.startActivityForResult(this, EasyChangeActivity.class, bundle, EDIT);
    }

    public void edit_major(View view) {
        edit(1, user == null ? "" : user.getMajor());
    }

    public void edit_name(View view) {
        edit(2, user == null ? "" : user.getName());
    }

    public void edit_mail(View view) {
        edit(3, user == null ? "" : user.getMail());
    }

    public void edit_signature(View view) {
        edit(5, user == null ? "" : user.getSelfDescription());
    }

    /**
     * The three free-time strings come from the loaded profile, so nothing opens before it
     * arrives.
     */
    public void to_free_time(View view) {
        if (user == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("morningFree", user.getMorningFree());
        bundle.putString("afternoonFree", user.getAfternoonFree());
        bundle.putString("eveningFree", user.getEveningFree());
        BaseUtils.startActivityForResult(this, FreeTimeActivity.class, bundle, FREE_TIME);
    }

    public void to_collect(View view) {
        BaseUtils.startActivity(this, CollectActivity.class);
    }

    public void to_history(View view) {
        BaseUtils.startActivity(this, HadSingedActivity.class);
    }

    public void to_setting(View view) {
        BaseUtils.startActivity(this, SettingActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor with extras is handled. FREE_TIME results, cancels and
        // intents without extras are ignored.
        if (requestCode != EDIT || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        // EasyChangeActivity answers under one key per field; each is the server's field of that name
        String[][] fields = {{"major", "major"}, {"name", "name"}, {"mail", "mail"}, {"desition", "selfDescription"}};
        // Every key present is sent in its own request, and absent keys give null and are skipped.
        // For example, an answer holding only "name" makes one modify call with "name" and its
        // value.
        for (final String[] field : fields) {
            final String value = extras.getString(field[0]);
            if (value != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final BaseMode mode = HttpFactory.getInstance().modify(getApplicationContext(), field[1], value);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each successful field triggers a full reload, so two changed
                                // fields cause two loads.
                                if (mode != null && mode.getErrcode() == 4200) {
                                    showToast("修改成功");
                                    load();
                                } else {
                                    showToast(mode == null ? "与服务器失去连接，请稍后重试" : mode.getErrmsg());
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
