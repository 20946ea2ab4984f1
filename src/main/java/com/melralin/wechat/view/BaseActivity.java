/*
 * Base for the app's activities. It binds the title bar, registers a receiver that closes the
 * page's loading dialog, and runs the subclass hooks. A click on the back button reaches onClick,
 * which finishes the page. Subclasses that override onClick call super first so this keeps
 * working.
 */
package com.melralin.wechat.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;

/**
 * 所有页面的基类。子类先setContentView再调用super.onCreate，此时绑定控件，
 * 然后依次调用initControl、initData、initView、setListener。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** 标题栏，布局中没有时为null */
    protected TextView txt_title;
    protected ImageView img_back;

    private ProgressDialog loadingDialog;

    /**
     * A broadcast with action dismiss_dialog closes this page's loading dialog. It does nothing if
     * no dialog was ever created.
     */
    private BroadcastReceiver dismissDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here, after the subclass has set its layout, so txt_title and img_back
        // are ready before initControl uses them.
        ButterKnife.bind(this);
        registerReceiver(dismissDialogReceiver, new IntentFilter("dismiss_dialog"));
        initControl();
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate. The dialog is dismissed too,
        // so it does not outlive the window.
        unregisterReceiver(dismissDialogReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    protected abstract void initControl();

    protected abstract void initView();

    protected abstract void initData();

    protected void setListener() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveResult(intent);
    }

    /**
     * 处理新传入的Intent
     */
    protected void resolveResult(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish(this);
        }
    }

    public void finish(Activity activity) {
        Utils.finish(activity);
    }

    /**
     * 加载对话框，每个页面一个，收到dismiss_dialog广播时关闭
     */
    public Dialog getLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Created once per activity and then reused. Later calls only change the message, so
            // show and dismiss always act on the same dialog.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        return loadingDialog;
    }

    public Dialog getLoadingDialog(int resId) {
        return getLoadingDialog(getString(resId));
    }
}
