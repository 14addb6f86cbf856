/*
 * Lets the user pick a gender; tapping either option shows that option's icon, records the value
 * and closes the screen. Every finish returns the value under key "sex" with RESULT_OK, so if
 * finish runs without a tap the default "男" is returned.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.base.BaseActivity;

public class SelectSex extends BaseActivity {
    ImageView icon_women;
    ImageView icon_men;
    /**
     * Default returned when finish runs before either option is tapped.
     */
    String sex = "男";

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.check_sex_activity);
        setTitle("选择性别");
        icon_women = (ImageView) findViewById(R.id.icon_women);
        icon_men = (ImageView) findViewById(R.id.icon_men);
    }

    public void women_check(View view) {
        icon_women.setVisibility(View.VISIBLE);
        icon_men.setVisibility(View.GONE);
        sex = "女";
        finish();
    }

    public void men_check(View view) {
        icon_women.setVisibility(View.GONE);
        icon_men.setVisibility(View.VISIBLE);
        sex = "男";
        finish();
    }

    /**
     * Sets the result on every close, whichever path triggers it.
     */
    @Override
    public void finish() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("sex", sex);
        mIntent.putExtras(mBundle);
        setResult(RESULT_OK, mIntent);
        super.finish();
    }
}
