/*
 * Lists delivery addresses through AddressAdapter and, on a click, either opens the add-address
 * screen or closes itself. The adapter is built over addressListInfo, and initData then fills that
 * same list object with three fixed entries, so the adapter reads them without a new list being
 * passed.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.view.BaseActivity;
import com.melralin.wechat.view.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeliverAddressListActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView listView;

    AddressAdapter addressAdapter;
    /**
     * Shared with the adapter: what is added here is what the list shows, so it must not be
     * reassigned.
     */
    List<AddressAdapter.AddressDetailInfo> addressListInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deliver_address_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        addressAdapter = new AddressAdapter(this, addressListInfo);
        listView.setAdapter(addressAdapter);
        txt_title.setText(R.string.deliver_address);
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        AddressAdapter.AddressDetailInfo info = new AddressAdapter.AddressDetailInfo();
        info.name = "张三";
        info.phone = "13000000000";
        info.address = "示例省示例市示例区示例路1号";
        // Only the first of the three entries is marked as default. The others differ from it only
        // in this flag.
        info.isDefault = true;
        AddressAdapter.AddressDetailInfo info2 = new AddressAdapter.AddressDetailInfo();
        info2.name = "张三";
        info2.phone = "13000000000";
        info2.address = "示例省示例市示例区示例路1号";
        info2.isDefault = false;
        AddressAdapter.AddressDetailInfo info3 = new AddressAdapter.AddressDetailInfo();
        info3.name = "张三";
        info3.phone = "13000000000";
        info3.address = "示例省示例市示例区示例路1号";
        info3.isDefault = false;
        addressListInfo.add(info);
        addressListInfo.add(info2);
        addressListInfo.add(info3);
    }

    @Override
    @OnClick({R.id.ll_add_address, R.id.img_back})
    public void onClick(View view) {
        // The binder wires only these two ids to this method, and any other id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.ll_add_address:
                Utils.start_Activity(this, AddDeliverAddressActivity.class);
                break;
            case R.id.img_back:
                finish(this);
                break;
        }
    }
}
