/*
 * Settings screen with a title bar; tapping the change-pay-password entry opens that screen.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.view.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(R.string.setting);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_change_pay_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super handles the back button, so the title bar keeps working alongside this entry.
        super.onClick(v);
        if (v.getId() == R.id.tv_change_pay_pwd) {
            // Unlike the balance screen's charge button, this does not finish, so pressing back
            // returns here.
            Utils.start_Activity(this, ChangePayPwdActivity.class);
        }
    }
}
