/*
 * Changes the payment password through three six-digit entries on one grid input: the current
 * password, the new one, then the new one again. Two flags on the activity track the step, the
 * title text tells the user what to enter, and the grid is cleared between steps. When the repeat
 * matches, the old and new passwords are sent to the server together, and success closes the
 * screen.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 修改/重设 支付密码(付款密码)
 */
public class ForgetPayPwdActivity extends BaseActivity {

    @BindView(R.id.pswView)
    GridPasswordView pswView;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The first entry of the new password, which the repeat is compared against.
     */
    String firstPwd;

    /**
     * The first step's entry, sent as the old password with the confirmed new one.
     */
    String oldPayPwd;

    /**
     * False while waiting for the current password. It is set once that entry is taken and cleared
     * again when the server refuses the change.
     */
    boolean isOldPwdVerfy = false;
    /**
     * In the new-password phase, true means the next six digits are the first entry and false
     * means they are the repeat.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pay_pwd);
        super.onCreate(savedInstanceState);
        setPwdChangedListener();
    }

    @Override
    protected void initControl() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick({R.id.ll_no_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_content:
                finish();
                break;
        }
    }

    void setPwdChangedListener() {
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Acts only when the length reaches six digits; shorter input is ignored.
                if (psw.length() == 6) {
                    if (!isOldPwdVerfy) {
                        Log.d("get old pwd: " + isOldPwdVerfy);
                        oldPayPwd = psw;
                        isOldPwdVerfy = true;
                        isFirst = true;
                        tv_title.setText(R.string.input_new_pwd);
                        pswView.clearPassword();
                    } else if (isFirst) {
                        pswView.clearPassword();
                        isFirst = false;
                        firstPwd = psw;
                        tv_title.setText(R.string.input_new_pwd_again);
                    } else {
                        // E.g. a first entry of 654321 and a repeat of 654321 sends the change. A
                        // repeat of 654322 sets isFirst again, so the user re-enters both new
                        // entries while the old password is kept.
                        if (psw.equals(firstPwd)) {
                            Log.d("The password is confirmed");
                            updatePaypassword(psw);
                        } else {
                            Log.d("password doesn't match the previous one, try again!");
                            tv_title.setText(R.string.two_pwd_not_same);
                            pswView.clearPassword();
                            isFirst = true;
                        }
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * Sent as ChangePayPwdActivity sends it. A refusal starts over at the old password.
     */
    private void updatePaypassword(String newPayPwd) {
        getLoadingDialog(getString(R.string.loading)).show();
        VolleyNetClient client = new VolleyNetClient("/member/updatePaypassword.app");
        client.addParameter("id", Utils.getIntValue("uid"));
        // Nothing here checks the old password locally; only the server's answer decides whether
        // the change goes through.
        client.addParameter("paypassword", oldPayPwd);
        client.addParameter("newpaypassword", newPayPwd);
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                super.onSuc();
                Utils.showLongToast(ForgetPayPwdActivity.this, getString(R.string.change_pay_pwd_suc));
                finish(ForgetPayPwdActivity.this);
            }

            @Override
            public void onFail() {
                // Clearing the flag sends the next six digits back to the old-password step.
                isOldPwdVerfy = false;
                tv_title.setText(R.string.input_old_paypwd);
                pswView.clearPassword();
                Utils.showLongToast(getApplicationContext(), getString(R.string.change_pay_pwd_fail) + json.optString("data"));
            }
        }, client.new MyErrorListener(), true);
    }
}
