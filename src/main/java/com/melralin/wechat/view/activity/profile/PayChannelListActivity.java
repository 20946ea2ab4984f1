/*
 * Shows payment channels from the JSON array string in extra "list", passing the parsed array to
 * PayChannelAdapter. initControl leaves the title bar untouched.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.widget.ListView;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity;
import com.melralin.wechat.view.adapter.PayChannelAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支付方式列表，extra "list" 为支付方式的JSON数组，点击一项即选中并关闭
 */
public class PayChannelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_channel_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
    }

    @Override
    protected void initView() {
        try {
            // Malformed JSON is only logged and no adapter is set, so the list stays empty.
            JSONArray list = new JSONArray(getIntent().getStringExtra("list"));
            ((ListView) findViewById(R.id.list_view)).setAdapter(new PayChannelAdapter(this, list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }
}
