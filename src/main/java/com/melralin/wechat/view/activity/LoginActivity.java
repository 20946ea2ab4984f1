/*
 * Lets the user log in with a phone number and an SMS verification code. A successful code request
 * starts a one-second countdown that runs between updateSendCodeTimeRunnable and mHandler and
 * keeps tv_sendCode disabled until it reaches zero. A failure resets the label at once. Login
 * posts the phone number, the code and any known location. A good reply stores the uid and login
 * flags, then opens either the info-completion screen or the main screen and closes this one.
 */
package com.melralin.wechat.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melralin.wechat.MainActivity;
import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.common.ViewUtil;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.BDLocationUtil;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_login;// 登录
    private EditText et_usertel, et_code;// 手机号、验证码
    @BindView(R.id.tv_sendCode)
    TextView tv_sendCode;

    /**
     * Message 0 is a countdown tick and message 1 is an immediate reset. While seconds remain,
     * each tick shows the remaining count, keeps the view unclickable and schedules the next tick
     * in 1000 ms. At zero it restores the "get code" label.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (sendCodeLeftSeconds > 0) {
                        tv_sendCode.setText(getString(R.string.resend_after, sendCodeLeftSeconds));
                        tv_sendCode.setClickable(false);
                        mHandler.postDelayed(updateSendCodeTimeRunnable, 1000);
                    } else {
                        tv_sendCode.setText(R.string.get_code);
                        tv_sendCode.setTextColor(getResources().getColor(R.color.white));
                        tv_sendCode.setClickable(true);
                    }
                    break;
                case 1:
                    // Dropping the pending tick stops a running countdown from reappearing after
                    // the reset; sendCode sets the counter back to 60 on its next success.
                    mHandler.removeCallbacks(updateSendCodeTimeRunnable);
                    tv_sendCode.setText(R.string.get_code);
                    tv_sendCode.setTextColor(getResources().getColor(R.color.white));
                    tv_sendCode.setClickable(true);
                    break;
            }
        }
    };
    // 发送验证码倒计时
    private int sendCodeLeftSeconds = 60;
    /**
     * Each run takes one second off and asks the handler to redraw. Starting from 60, the first
     * run shows 59, and the run that reaches 0 restores the label about 60 seconds later.
     */
    private Runnable updateSendCodeTimeRunnable = new Runnable() {

        @Override
        public void run() {
            sendCodeLeftSeconds--;
            mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any setup the base class does there can
        // already find these views.
        setContentView(R.layout.activity_login);

        super.onCreate(savedInstanceState);

        // The lookup starts only when no location is cached; getLogin reads the result for the
        // registration coordinates and address.
        if (BDLocationUtil.getBDLocation() == null) {
            BDLocationUtil.startGetLocation(getApplicationContext());
        }
    }

    @Override
    protected void initControl() {
        btn_login = (Button) findViewById(R.id.btn_login);
        et_usertel = (EditText) findViewById(R.id.et_usertel);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_login.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
        tv_sendCode.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    public void sendCode() {
        // An empty number shows a toast and sends no request.
        final String phone = et_usertel.getText().toString();
        if (phone == null || phone.isEmpty()) {
            Utils.showLongToast(this, getString(R.string.phone_null));
            return;
        }
        getLoadingDialog(getString(R.string.loading)).show();
        VolleyNetClient client = new VolleyNetClient("/member/sendVerifyCode.app");
        client.addParameter("phone", phone);
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                Log.d("send code suc");
                Utils.showLongToast(LoginActivity.this, getString(R.string.send_code_suc));
                // The counter is reset before the runnable is posted, so a second request restarts
                // from 60 rather than from the old remainder.
                sendCodeLeftSeconds = 60;
                mHandler.post(updateSendCodeTimeRunnable);
            }

            @Override
            public void onFail() {
                // On a rejected request, message 1 makes the view tappable again so the user can
                // retry.
                mHandler.sendEmptyMessage(1);
                Utils.showLongToast(LoginActivity.this, getString(R.string.send_verifycode_fail));
            }
        }, client.new MyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessage(1);
                Log.d("sendCode error: " + error.getMessage());
                Utils.showLongToast(LoginActivity.this, getString(R.string.send_verifycode_fail));
            }
        }, false);
    }

    /**
     * 添加事件监听
     */

    @Override
    protected void setListener() {
        // The watchers in TextChange leave every callback empty, so typing triggers nothing here.
        et_usertel.addTextChangedListener(new TextChange());
        et_code.addTextChangedListener(new TextChange());
    }

    /**
     * 点击事件处理
     */
    @Override
    @OnClick({R.id.tv_sendCode, R.id.tv_license, R.id.btn_login})
    public void onClick(View v) {
        super.onClick(v);
        // Actions are chosen by view id after the base class has handled the click.
        switch (v.getId()) {
            case R.id.tv_sendCode:
                sendCode();
                break;
            case R.id.btn_login:
                // Both the phone number and the code must be non-empty; otherwise a toast names
                // the missing one and no login request is sent.
                String phone = et_usertel.getText().toString();
                if (phone == null || phone.isEmpty()) {
                    Utils.showLongToast(this, getString(R.string.phone_null));
                    return;
                }
                String code = et_code.getText().toString();
                if (code == null || code.isEmpty()) {
                    Utils.showLongToast(this, getString(R.string.code_null));
                    return;
                }
                getLogin(phone, code);
                break;
            case R.id.tv_license:
                // Opens the web view screen with a title and an address passed as name-value
                // pairs.
                Utils.start_Activity(this, WebViewActivity.class,
                        new BasicNameValuePair("Title", "帮助"), new BasicNameValuePair("URL",
                                "http://weixin.qq.com/"));
                break;
        }
    }

    /**
     * 用手机号和验证码登录后台接口
     */
    private void getLogin(final String phone, final String verifyCode) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone)) {
            Utils.showLongToast(this, "请先获取验证码！");
            return;
        }
        // registType and source are always sent as 1.
        VolleyNetClient client = new VolleyNetClient("/member/regist.app");
        client.addParameter("phone", phone);
        client.addParameter("verifyCode", verifyCode);
        client.addParameter("registType", 1);
        client.addParameter("source", 1);

        // Both values stay "unknown" without a cached location. Otherwise the coordinates are sent
        // as "latitude, longitude", so 31.2 and 121.5 give "31.2, 121.5".
        String registCoord = "unknown";
        String registAddress = "unknown";
        if (BDLocationUtil.getBDLocation() != null) {
            registCoord = BDLocationUtil.getBDLocation().getLatitude() + ", "
                    + BDLocationUtil.getBDLocation().getLongitude();
            registAddress = BDLocationUtil.getBDLocation().getAddrStr();
        }
        client.addParameter("registCoord", registCoord);
        client.addParameter("registAddress", registAddress);

        getLoadingDialog("正在登录...  ").show();
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                super.onSuc();
                try {
                    Log.d("login suc");
                    // Reads uid and infoComplate from the reply's data object. An incomplete
                    // profile leads to CompleteMyInfoActivity and a complete one to MainActivity.
                    // Finishing keeps Back from returning here. A JSONException only prints a
                    // trace and leaves this screen open.
                    JSONObject data = json.getJSONObject("data");
                    Utils.putIntValue("uid", data.getInt("uid"));
                    Utils.putBooleanValue("LoginState", true);
                    Utils.putBooleanValue("infoComplate", data.getBoolean("infoComplate"));
                    if (!data.getBoolean("infoComplate")) {
                        Utils.start_Activity(LoginActivity.this, CompleteMyInfoActivity.class);
                    } else {
                        Utils.start_Activity(LoginActivity.this, MainActivity.class);
                    }
                    LoginActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                mHandler.sendEmptyMessage(1);
                // The failure toast formats login_fail with the reply's data value.
                Utils.showLongToast(LoginActivity.this, getString(R.string.login_fail, json.opt("data")));
            }
        }, client.new MyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessage(1);
                // Network errors use the same login_fail text with the network_error string in
                // place of the reply's data.
                Utils.showLongToast(LoginActivity.this, getString(R.string.login_fail, getString(R.string.network_error)));
            }
        }, true);
    }

    /**
     * 用账号直接登录聊天服务器接口
     */
    private void getChatserive(final String userName, final String password) {
        // Logs in to the chat server; both result callbacks switch to the UI thread with
        // runOnUiThread before touching the dialog or starting activities.
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Saves the login flag, user id and password. It then loads groups and
                        // conversations, closes the dialog and opens the info-completion screen.
                        Utils.putBooleanValue(LoginActivity.this, "LoginState", true);
                        Utils.putValue(LoginActivity.this, "User_ID", userName);
                        Utils.putValue(LoginActivity.this, "PWD", password);
                        Log.d("登陆聊天服务器成功！");
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        LoginActivity.this.getLoadingDialog("正在登录...").dismiss();
                        Utils.start_Activity(LoginActivity.this, CompleteMyInfoActivity.class);
                        LoginActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("登陆聊天服务器失败！");
                runOnUiThread(new Runnable() {
                    public void run() {
                        LoginActivity.this.getLoadingDialog("正在登录...").dismiss();
                        Utils.showLongToast(LoginActivity.this, "登陆失败！");
                    }
                });
            }
        });
    }

    /**
     * Implements all three TextWatcher callbacks as empty methods.
     */
    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
