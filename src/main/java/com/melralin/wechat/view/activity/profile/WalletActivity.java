/*
 * Shows the wallet screen with the member's balance and links to the balance and
 * consumption-record screens. Each time the activity starts, refreshBalance asks the member-info
 * endpoint about the current user. It writes the returned balance into both the balance field and
 * its text view. Clicks on back, the balance row and the records row arrive in onClick, which
 * passes the current balance string to the balance screen.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.common.ViewUtil;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.view.BaseActivity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.ll_balance)
    LinearLayout ll_balance;
    @BindView(R.id.ll_fukuan)
    LinearLayout ll_fukuan;
    @BindView(R.id.ll_shoukuan)
    LinearLayout ll_shoukuan;
    @BindView(R.id.tv_balance)
    TextView tv_balance;

    /**
     * Starts as "￥0" and is replaced by each successful refresh; the balance screen receives
     * whatever value it holds at click time.
     */
    String balance = "￥0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initControl() {
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        txt_title.setText(R.string.wallet);
        // The same shared touch listener is set on all three rows.
        ll_balance.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
        ll_fukuan.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
        ll_shoukuan.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart rather than in onCreate fetches the balance again whenever the
        // user comes back to this screen.
        refreshBalance();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        VolleyNetClient client = new VolleyNetClient("/member/getMemberInfo.app");
        client.addParameter("memberId", Utils.getIntValue("uid") );

        client.sendRequest( client.new MyListener(){
            @Override
            public void onSuc() {
                super.onSuc();
                try {
                    // Reads data.balance from the response JSON and puts the yuan sign in front,
                    // for example "12.50" becomes "￥12.50". If the field is missing, a
                    // JSONException is logged and both the stored string and the text view keep
                    // their previous values.
                    balance = "￥" + json.getJSONObject("data").getString("balance");
                    tv_balance.setText(balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, client.new MyErrorListener(), true);
    }

    @OnClick({R.id.ll_balance, R.id.img_back,R.id.ll_wallet_jilu})
    public void onClick(View v) {
        // The base class's onClick runs first for every click.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_back:
                Utils.finish(this);
                break;
            case R.id.ll_balance:
                // The balance goes along paired with the key "balance", already carrying the
                // currency sign.
                Utils.start_Activity(this, BalanceActivity.class, new BasicNameValuePair("balance", balance));
                break;
            case R.id.ll_wallet_jilu:
                Utils.start_Activity(this, ConsumeRecordActivity.class);
                break;
            default:
                break;
        }
    }
}
