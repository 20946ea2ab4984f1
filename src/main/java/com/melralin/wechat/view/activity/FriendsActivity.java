package com.melralin.wechat.view.activity;

import android.os.Bundle;
import android.view.View;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity;

public class FriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.title_bar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(R.string.friends);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
