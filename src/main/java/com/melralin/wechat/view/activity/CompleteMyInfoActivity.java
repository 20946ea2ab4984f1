/*
 * A screen where a user finishes their profile by picking a sex, entering a nickname, and entering
 * a pay password twice. On confirm, the inputs are checked in order: the nickname must not be
 * empty, the pay password must not be empty, and the two passwords must match. The first failure
 * shows a toast and marks that field selected. Only when all three pass does it send the update
 * request. On success it opens MainActivity and stores the infoComplate flag; on a network error
 * it shows a toast.
 */
package com.melralin.wechat.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melralin.wechat.MainActivity;
import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.TextUtil;
import com.melralin.wechat.view.BaseActivity;

public class CompleteMyInfoActivity extends BaseActivity {
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;
    @BindView(R.id.et_nick_name)
    EditText et_nick_name;
    @BindView(R.id.et_pay_pwd)
    EditText et_pay_pwd;
    @BindView(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_my_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {
        // The back view is shown here; its click reaches onClick through the generated binder.
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        txt_title.setText(R.string.complete_my_info);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_man is treated as the woman button. The checked
                // button gets white text, while the unchecked one turns black for man and gray for
                // woman.
                if (checkedId == R.id.rb_man) {
                    rb_man.setChecked(true);
                    rb_woman.setChecked(false);
                    rb_man.setTextColor(getResources().getColor(R.color.white));
                    rb_woman.setTextColor(getResources().getColor(R.color.black));
                } else {
                    rb_man.setChecked(false);
                    rb_woman.setChecked(true);
                    rb_man.setTextColor(getResources().getColor(R.color.gray));
                    rb_woman.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.img_back})
    public void onClick(View v) {
        // The base class handles every click first, including img_back, which has no case of its
        // own here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                String nickName = et_nick_name.getText().toString();
                // Sex is "w" whenever rb_man is not checked, including when neither button has
                // been picked.
                String sex = rb_man.isChecked() ? "m" : "w";
                String payPwd = et_pay_pwd.getText().toString();
                String payPwdConfirm = et_confirm_pwd.getText().toString();
                // Only the first failing check is reported, so a user with both fields empty sees
                // only the nickname message.
                if (TextUtil.isEmpty(nickName)) {
                    Utils.showLongToast(this, getString(R.string.nick_name_null));
                    et_nick_name.setSelected(true);
                } else if (TextUtil.isEmpty(payPwd)) {
                    Utils.showLongToast(this, getString(R.string.pay_pwd_null));
                    et_pay_pwd.setSelected(true);
                } else if (!payPwd.equals(payPwdConfirm)) {
                    Utils.showLongToast(this, getString(R.string.two_pwd_not_same));
                    et_confirm_pwd.setSelected(true);
                } else {
                    VolleyNetClient client = new VolleyNetClient("/member/updateInformation.app");
                    // The user id comes from the stored "uid" value; name, sex and paypassword are
                    // sent as entered.
                    client.addParameter("id", Utils.getIntValue("uid"));
                    client.addParameter("name", nickName);
                    client.addParameter("sex", sex);
                    client.addParameter("paypassword", payPwd);
                    client.sendRequest(client.new MyListener() {
                        @Override
                        public void onSuc() {
                            super.onSuc();
                            // The next screen is started before infoComplate is stored; both
                            // happen only on a successful response.
                            Utils.start_Activity(CompleteMyInfoActivity.this, MainActivity.class);
                            Utils.putBooleanValue("infoComplate", true);
                        }
                    }, client.new MyErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            // The message joins the screen title string and the network error
                            // string with nothing between them.
                            Utils.showLongToast(CompleteMyInfoActivity.this,
                                    getString(R.string.complete_my_info) + getString(R.string.network_error));
                        }
                    }, true);
                }
                break;
        }
    }
}
