/*
 * Base for screens that show only a title bar; the subclass passes a string resource id that
 * becomes the title next to a visible back button.
 */
package com.melralin.wechat.view;

import android.os.Bundle;
import android.view.View;

import com.melralin.wechat.R;

/**
 * 只有标题栏的页面：显示标题和返回
 */
public abstract class TitleBarActivity extends BaseActivity {
    private final int titleId;

    protected TitleBarActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.title_bar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        // The title_bar layout must contain img_back and txt_title, since both are used without a
        // null check.
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(titleId);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
