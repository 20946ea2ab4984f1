/*
 * Lets the user top up an account balance. It shows the current payment channel from JSON stored
 * under currentPaymentChannel, creates a recharge order on the server, then fetches a payment
 * signature and hands it to the Alipay SDK on a background thread or to the WeChat SDK. A
 * confirmed Alipay result, or a charge_result intent, triggers the recharge request, which closes
 * the screen on success. The fields channelId, orderId and money link these steps. An order is
 * reused while the amount and channel stay the same, and it is dropped when the channel changes.
 */
package com.melralin.wechat.view.activity.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.bean.PayResult;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.util.TextUtil;
import com.melralin.wechat.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.et_money)
    EditText et_money;

    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    @BindView(R.id.tv_charge_name)
    TextView tv_charge_name;

    @BindView(R.id.tv_charge_desc)
    TextView tv_charge_desc;

    @BindView(R.id.rl_selected_channel)
    RelativeLayout rl_selected_channel;

    /**
     * This starts as 1, the same id getAllPaymentChannel treats as default when nothing is stored.
     * It is sent with both the signature request and the recharge request.
     */
    private int channelId = 1;
    /**
     * These hold the last order created and the amount it was made for. The next-button handler
     * compares them with the input field to decide whether a new order is needed.
     */
    private String orderId, money;
    private IWXAPI api;

    /**
     * This is set in onCreate and cleared in onDestroy, so it holds the live charge screen or
     * null.
     */
    public static ChargeActivity instance;

    private boolean hasVerifyPwd = false;

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d("alipay: " + resultStatus + ", info: " + resultInfo + ", memo: "
                            + payResult.getMemo() + ", " + payResult.toString());
                    // Only 9000 leads to the recharge call. 8000 only shows a pending notice, and
                    // any other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        recharge();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ChargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.showLongToast(getString(R.string.charge_fail));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("onPayFinish, errCode = " + baseResp.errCode);

        if (baseResp.getType() == 5) {
        }
    }

    @Override
    protected void resolveResult(Intent intent) {
        // Intents without charge_result are ignored. A false result shows the failure text
        // followed by errCode, or 0 when that extra is absent.
        if (intent.hasExtra("charge_result")) {
            boolean charge_result = intent.getBooleanExtra("charge_result", false);
            if (charge_result) {
                recharge();
            } else {
                Utils.showLongToast(getString(R.string.charge_fail) + ": " + intent.getIntExtra("errCode", 0));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during creation.
        setContentView(R.layout.activity_charge);
        super.onCreate(savedInstanceState);

        // handleIntent passes a matching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);

        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void initControl() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The registration result is only logged, and nothing here depends on it.
        boolean regFlag = api.registerApp("YOUR_WECHAT_APP_ID");
        Log.d("regFlag: " + regFlag);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        txt_title.setText(R.string.account_charge);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("onResume");
        // The channel is reloaded on every resume. A channel stored while this screen was hidden
        // is therefore shown, and if its id differs, the pending order is dropped.
        getCurrentPaymentChannel();
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick({ R.id.img_back, R.id.btn_next, R.id.rl_selected_channel })
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_selected_channel:
                getAllPaymentChannel(true);
                break;

            case R.id.btn_next:
                // Example: the user enters 50, an order is created and money becomes "50".
                // Pressing again with 50 goes straight to startPay with the same orderId. Changing
                // the amount to 60, or switching channel (which nulls orderId), creates a new
                // order.
                if (orderId != null && money != null && money.equals(et_money.getText().toString())) {
                    Log.d("money not change, no need create order");
                    startPay();
                } else {
                    addRechargeOrder();
                }
                break;

            default:
                break;
        }
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void getCurrentPaymentChannel() {
        // With nothing stored, the channel list is fetched without being shown, and that fetch
        // stores its first entry. Stored text that is not valid JSON is only logged, leaving the
        // views as they were.
        String content = Utils.getString("currentPaymentChannel");
        Log.d("currentPaymentChannel: " + content);
        if (content == null) {
            getAllPaymentChannel(false);
        } else {
            try {
                JSONObject json = new JSONObject(content);
                setPayInfo(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setPayInfo(JSONObject json) {
        try {
            String name = json.getString("name");
            int id = json.getInt("id");
            // A different channel id invalidates the existing order, because that order's
            // signature was requested for the old channel.
            if (channelId != id) {
                Log.d("channel changes");
                channelId = id;
                orderId = null;
            }
            // Names other than the two known channels give a null drawable, which clears the
            // icon's background.
            iv_icon.setBackgroundDrawable(getPayChannelIcon(name));
            tv_charge_name.setText(name);
            tv_charge_desc.setText(json.getString("note"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Drawable getPayChannelIcon(String name) {
        if ("支付宝".equals(name)) {
            return App.getInstance().getResources().getDrawable(R.drawable.alipay);
        } else if ("微信".equals(name)) {
            return App.getInstance().getResources().getDrawable(R.drawable.weixin_pay);
        }
        return null;
    }

    private void getAllPaymentChannel(final boolean needShow) {
        final VolleyNetClient client = new VolleyNetClient("/financial/allPaymentChannel.app");
        getLoadingDialog(getString(R.string.loading)).show();
        client.sendRequest(client.new MyListener() {

            @Override
            protected void onSuc() {
                super.onSuc();

                JSONArray array = new JSONArray();
                try {
                    // The default stays 1 when nothing was stored before this response.
                    int defaultId = 1;
                    array = json.getJSONArray("data");
                    String content = Utils.getString("currentPaymentChannel");
                    // The first entry is stored, and getCurrentPaymentChannel now finds it and
                    // fills the views. An empty data array throws here, so nothing is stored and
                    // no isDefault flags are set.
                    if (content == null) {
                        // No stored channel yet: store the first one
                        Utils.putString("currentPaymentChannel", array.getJSONObject(0).toString());
                        getCurrentPaymentChannel();
                    } else {
                        defaultId = new JSONObject(content).getInt("id");
                    }
                    // Each entry is marked isDefault when its id matches the stored one. For
                    // example, a stored id of 2 with entries 1 and 2 gives false, then true.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        obj.put("isDefault", defaultId == obj.getInt("id"));
                        array.put(i, obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The list is passed on even after a JSON error. It is then the data array as far
                // as it was processed, or empty if data itself was missing.
                if (needShow) {
                    Utils.start_Activity_bottom(ChargeActivity.this, PayChannelListActivity.class,
                            new BasicNameValuePair("list", array.toString()));
                }
            }

        }, client.new MyErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

        }, true);
    }

    private void addRechargeOrder() {
        // The amount is read before the emptiness check. Empty input stops here with a hint, and
        // no order request is sent.
        money = et_money.getText().toString();
        if (TextUtil.isEmpty(money)) {
            Utils.showLongToast(getApplicationContext(), getString(R.string.charget_input_hint));
            return;
        }
        getLoadingDialog(getString(R.string.loading)).show();

        VolleyNetClient client = new VolleyNetClient("/order/addRechargeOrder.app");
        client.addParameter("memberId", Utils.getIntValue("uid"));
        client.addParameter("money", money);
        client.addParameter("note", "自定义充值");
        client.sendRequest(client.new MyListener() {

            @Override
            protected void onSuc() {
                super.onSuc();
                Utils.showLongToast(getApplicationContext(), "创建订单成功");

                try {
                    JSONObject data = json.getJSONObject("data");
                    orderId = data.getString("id");
                    // The amount is read from the field again at response time. This value is what
                    // the next press of the button compares against.
                    money = et_money.getText().toString();
                    Log.d("orderId: " + orderId);
                    startPay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, client.new MyErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, true);
    }

    private void recharge() {
        Log.d("recharge call");
        // The success toast is shown before the recharge request is sent. The request reports the
        // current orderId and channelId.
        Utils.showLongToast(getString(R.string.charge_suc));

        getLoadingDialog(getString(R.string.loading)).show();

        VolleyNetClient client = new VolleyNetClient("/financial/recharge.app");
        client.addParameter("memberId", Utils.getIntValue("uid"));
        client.addParameter("order", orderId);
        client.addParameter("paymentChannel", channelId);
        client.sendRequest(client.new MyListener() {
            @Override
            protected void onSuc() {
                super.onSuc();
                Log.d("recharge: " + json);

                // The screen closes only after the server accepts the recharge, and an error
                // response leaves it open.
                finish(ChargeActivity.this);
            }
        }, client.new MyErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, true);
    }

    private void startPay() {
        hasVerifyPwd = true;
        getLoadingDialog(getString(R.string.loading)).show();

        VolleyNetClient client = new VolleyNetClient("/pay/getPaySign.app");
        client.addParameter("order", orderId);
        client.addParameter("product", "充值");
        client.addParameter("content", "自定义充值");
        client.addParameter("money", money);
        client.addParameter("channelId", channelId);
        client.sendRequest(client.new MyListener() {
            @Override
            protected void onSuc() {
                super.onSuc();
                // The SDK is chosen by the displayed channel name, not by channelId. A name
                // matching neither branch does nothing further after the signature arrives.
                String name = tv_charge_name.getText().toString();
                if ("支付宝".equals(name)) {
                    try {
                        final String payInfo = json.getString("data");
                        Log.d("payInfo: " + payInfo);
                        // PayTask.pay blocks until the payment finishes, so it runs on its own
                        // thread, and the result string is posted to mHandler.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ChargeActivity.this);
                                String result = alipay.pay(payInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("微信".equals(name)) {
                    JSONObject result;
                    try {
                        // The data field is itself a JSON string, so it is parsed a second time.
                        // If any of the seven keys is missing, the exception is caught and no
                        // request is sent.
                        result = new JSONObject(json.getString("data"));
                        Log.d("weixin result: " + result);
                        if (result != null) {
                            PayReq req = new PayReq();
                            req.appId = result.getString("appid");
                            req.partnerId = result.getString("partnerid");
                            req.prepayId = result.getString("prepayid");
                            req.nonceStr = result.getString("noncestr");
                            req.timeStamp = result.getString("timestamp");
                            req.packageValue = result.getString("package");
                            req.sign = result.getString("sign");

                            // The send result is only logged, and no toast or retry follows a
                            // false value.
                            boolean flag = api.sendReq(req);
                            Log.d("req: " + req.toString() + " flag: " + flag);
                        } else {
                            Utils.showLongToast("返回错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, client.new MyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, true);
    }

    public void payByAlipay() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("resultCode: " + resultCode + ", data: " + data);
        // requestCode is not checked, so any activity returning result code 1 restarts payment
        // with the current orderId and money.
        if (resultCode == 1) {
            hasVerifyPwd = true;
            startPay();
        }
    }
}
