/*
 * Asks the user for a six-digit payment password and checks it against an MD5 hash passed in the
 * intent extra "payPassword". Once the grid holds six digits, the entry is hashed and compared
 * case-insensitively. A match sets result code 1 and closes the screen, and a mismatch shows the
 * wrong-password title and clears the grid. Tapping the empty area or the content view closes the
 * screen without a result.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.util.TextUtil;
import com.melralin.wechat.view.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 输入支付密码验证的页面
 */
public class VerifyPayPwdActivity extends BaseActivity {

    @BindView(R.id.pswView)
    GridPasswordView pswView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    String payPassword;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_pay_pwd);
        super.onCreate(savedInstanceState);

        // The extra holds the expected hash, not the plain password; without it there is nothing
        // to compare against, so the screen closes.
        payPassword = getIntent().getStringExtra("payPassword");
        Log.d("payPassword present: " + (payPassword != null));
        if(payPassword == null) {
            finish();
        }
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {
        // Focus goes to the grid so that typing starts there at once.
        pswView.requestFocus();
        setPwdChangedListener();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ll_no_content, R.id.sv_content})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids close the screen without setResult, so the caller gets the default
            // cancelled result.
            case R.id.sv_content:
            case R.id.ll_no_content:
                finish();
                break;
        }
    }

    void setPwdChangedListener() {
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Only a full entry is checked: after 4 digits nothing happens, and at the 6th
                // digit the text is hashed and compared.
                if(psw.length() == 6) {
                    String md5 = TextUtil.stringMD5(psw);
                    Log.d("pay pwd entered");
                    // equalsIgnoreCase lets the stored hash differ from the computed one in letter
                    // case only.
                    if(!payPassword.equalsIgnoreCase(md5)) {
                        tv_title.setText(R.string.pay_pwd_wrong);
                        pswView.clearPassword();
                    } else {
                        // Result code 1 tells the caller that the password matched.
                        setResult(1);
                        finish();
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }
}
