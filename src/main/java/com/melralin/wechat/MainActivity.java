/*
 * Main screen with two bottom tabs that swap the choice and profile fragments in the fl_content
 * container. showTab recolors both tabs and keeps the visible fragment in current. A fragment that
 * was shown before is detached rather than removed, so switching back attaches the same instance
 * instead of adding a new one.
 */
package com.melralin.wechat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melralin.wechat.view.BaseActivity;
import com.melralin.wechat.view.fragment.Fragment_Choice;
import com.melralin.wechat.view.fragment.Fragment_Profile;

/**
 * 主页：底部两个标签切换精选和我
 */
public class MainActivity extends BaseActivity {
    private TextView tab_choice, tab_profile;
    private Fragment_Choice fragment_choice = new Fragment_Choice();
    private Fragment_Profile fragment_profile = new Fragment_Profile();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseActivity binds views and calls
        // initControl there, and initControl looks up the tab views.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        tab_choice = (TextView) findViewById(R.id.tab_choice);
        tab_profile = (TextView) findViewById(R.id.tab_profile);
    }

    @Override
    protected void initView() {
        showTab(tab_choice, fragment_choice);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tab_choice.setOnClickListener(this);
        tab_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_choice:
                showTab(tab_choice, fragment_choice);
                break;
            case R.id.tab_profile:
                showTab(tab_profile, fragment_profile);
                break;
        }
    }

    private void showTab(TextView tab, Fragment fragment) {
        // Both tabs are recolored on every call, even when the tapped tab is already showing, so
        // the red highlight always matches the argument.
        tab_choice.setTextColor(getResources().getColor(tab == tab_choice ? R.color.red : R.color.gray));
        tab_profile.setTextColor(getResources().getColor(tab == tab_profile ? R.color.red : R.color.gray));
        if (fragment == current) {
            return;
        }
        // 切走的页面只是detach，仍属于本Activity，返回时复用
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.detach(current);
        }
        // Example: after showing choice, tapping profile detaches choice and adds profile, which
        // was never added. Tapping choice again finds it detached and attaches it.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        current = fragment;
    }
}
