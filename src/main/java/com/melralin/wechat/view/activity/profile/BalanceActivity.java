/*
 * Shows the balance text passed in by the caller and offers a charge button that opens the charge
 * screen.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.view.BaseActivity;

/**
 * 余额，extra "balance" 为显示的余额；去充值时关闭，充值后回到钱包刷新的余额
 */
public class BalanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(R.string.balance);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_balance)).setText(getIntent().getStringExtra("balance"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_charge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the back button first; then btn_charge opens ChargeActivity.
        super.onClick(v);
        if (v.getId() == R.id.btn_charge) {
            Utils.start_Activity(this, ChargeActivity.class);
            // finish removes this screen from the back stack, so leaving the charge screen does
            // not return to the balance shown here.
            finish();
        }
    }
}
