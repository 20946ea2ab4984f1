/*
 * Lets the user change a six-digit pay password in three entries: the current one, the new one,
 * and the new one again. A text-changed callback on the grid input steps through a small state
 * machine held in oldPayPwd, isFirst and firstPwd, updating the title and clearing the grid after
 * each step. When both new entries match, it sends the old and new values to the server. A failed
 * request or the reset button returns everything to the first step, and the forget button opens
 * ForgetPayPwdActivity.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.common.ViewUtil;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.ziyeyouhu.library.KeyboardUtil;

public class ChangePayPwdActivity extends BaseActivity{
    @BindView(R.id.pswView)
    GridPasswordView pswView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_forget)
    Button btn_forget;
    @BindView(R.id.sv_content)
    ScrollView sv_content;

    boolean isOldPwdVerfy = false;
    /**
     * True while the next six digits are the first new entry, false while they are the
     * confirmation.
     */
    boolean isFirst = true;
    String firstPwd;

    /**
     * null means the current password has not been entered yet; once set, it is kept across
     * mismatched confirmations until reset runs.
     */
    private String oldPayPwd = null;
    private String newPayPwd = null;
    KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pay_pwd);
        super.onCreate(savedInstanceState);
        // Must run after pswView has been bound, since it calls a method on that field.
        setPwdChangedListener();
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {
        btn_reset.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
        btn_forget.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.sv_content, R.id.btn_reset, R.id.btn_forget, R.id.ll_no_content})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sv_content:
            case R.id.ll_no_content:
                // Tapping the scroll view or the empty area closes the screen without changing
                // anything.
                finish();
                break;
            case R.id.btn_reset:
                reset();
                break;
            case R.id.btn_forget:
                Utils.start_Activity(this, ForgetPayPwdActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Returns to the first step: the old and new values are dropped, the grid is emptied and the
     * title asks for the current password again. firstPwd is not cleared, but it is overwritten by
     * the next first entry before it is compared again.
     */
    private void reset() {
        isOldPwdVerfy = false;
        oldPayPwd = null;
        newPayPwd = null;
        isFirst = true;
        pswView.clearPassword();
        tv_title.setText(R.string.input_old_paypwd);
    }


    class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {

        @Override
        public void KeyBoardStateChange(int state, EditText editText) {

        }

    }

    class inputOverListener implements KeyboardUtil.InputFinishListener {

        @Override
        public void inputHasOver(int onclickType, EditText editText) {

        }

    }

    void setPwdChangedListener() {

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onInputFinish(String psw) {

            }

            @Override
            public void onTextChanged(String psw) {
                // Only a full six-character entry advances the flow; any shorter text, such as a
                // partly typed code or an emptied grid, does nothing.
                if (psw.length() == 6) {
                    Log.d("psw entered");
                    if (oldPayPwd == null) {
                        Log.d("get old pwd");
                        // 原密码在提交时由服务器校验
                        oldPayPwd = psw;
                        isOldPwdVerfy = true;
                        isFirst = true;
                        tv_title.setText(R.string.input_new_pwd);
                        pswView.clearPassword();
                    } else {
                        if (isFirst) {
                            Log.d("get first pwd");
                            pswView.clearPassword();
                            isFirst = false;
                            firstPwd = psw;
                            tv_title.setText(R.string.input_new_pwd_again);
                        } else {
                            Log.d("get sencond pwd");
                            // The password is not match the previous one, try again.
                            if (psw.equals(firstPwd)) {
                                newPayPwd = firstPwd;
                                Log.d("The password is confirmed");
                                updatePaypassword();
                            } else {
                                Log.d("password doesn't match the previous one, try again!");
                                Utils.showLongToast(ChangePayPwdActivity.this, getString(R.string.two_pwd_not_same));
                                tv_title.setText(R.string.two_pwd_not_same);
                                pswView.clearPassword();
                                isFirst = true;
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Sends the member id read from the stored "uid" value, together with the old and new
     * passwords, to the update endpoint, showing a loading dialog first.
     */
    private void updatePaypassword() {
        getLoadingDialog(getString(R.string.loading)).show();
        VolleyNetClient client = new VolleyNetClient("/member/updatePaypassword.app");
        client.addParameter("id", Utils.getIntValue("uid"));
        client.addParameter("paypassword", oldPayPwd);
        client.addParameter("newpaypassword", newPayPwd);
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                super.onSuc();
                Utils.showLongToast(ChangePayPwdActivity.this, getString(R.string.change_pay_pwd_suc));
                ChangePayPwdActivity.this.finish(ChangePayPwdActivity.this);
            }

            @Override
            public void onFail() {
                // Any failure sends the user back to re-enter the current password, and the toast
                // appends the server's "data" text to the failure message.
                reset();
                if (code == -2) {

                }
                Utils.showLongToast(getApplicationContext(), getString(R.string.change_pay_pwd_fail) + json.optString("data"));
            }
        }, client.new MyErrorListener(), true);
    }




}
