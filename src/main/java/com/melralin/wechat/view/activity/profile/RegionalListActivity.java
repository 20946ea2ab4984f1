/*
 * Lets the user choose a region from a list of country names read from assets, with the current
 * location shown above it by the Baidu location SDK. The location label uses a cached BDLocation
 * when BDLocationUtil has one. Otherwise it uses a fresh lookup whose callback reaches
 * MyLocationListener. Tapping the location row sends its label back to the caller with result code
 * 3 and closes the screen, but only once an address has been resolved.
 */
package com.melralin.wechat.view.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.melralin.wechat.R;
import com.melralin.wechat.util.BDLocationUtil;
import com.melralin.wechat.util.FileUtil;
import com.melralin.wechat.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class RegionalListActivity extends BaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_current_location)
    TextView tv_current_location;
    @BindView(R.id.ll_current_location)
    LinearLayout ll_current_location;

    /**
     * Country names shown by the list; initData replaces this list with the one FileUtil reads
     * from the countryList.txt asset.
     */
    List<String> counrtyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in ProfileInfoActivity.
        setContentView(R.layout.activity_regional_list);
        super.onCreate(savedInstanceState);
    }

    /**
     * Used by both the cached path in initView and the location callback, so both fill the label
     * the same way.
     */
    private void setAddressInfo(BDLocation location) {
        Address address = location.getAddress();
        if (address != null){
            // Country, province and city are joined by single spaces; this exact text is what the
            // row returns when tapped.
            tv_current_location.setText(address.country +" "+address.province+" "+address.city);
        }else{
            // Without an address the label shows the failure text, and tapping the row returns
            // nothing.
            tv_current_location.setText(R.string.get_location_fail);
        }
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {
        listview.setAdapter(new ArrayAdapter<String>(this, R.layout.regional_item, counrtyList));
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        txt_title.setText(R.string.select_regional);

        // Uses the cached location when present; otherwise it starts a lookup that reports to
        // myListener.
        if (BDLocationUtil.getBDLocation()==null)
            BDLocationUtil.startGetLocation(getApplicationContext(), myListener);
        else
            setAddressInfo(BDLocationUtil.getBDLocation());

    }

    @Override
    protected void initData() {
        counrtyList = FileUtil.readFileFromAssets("countryList.txt", getApplicationContext());
    }

    @OnClick({ R.id.ll_current_location , R.id.img_back, R.id.rl_selected_regional})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_current_location:
                // 返回定位到的地区；没有定位到地址时不返回
                if (BDLocationUtil.getBDLocation() == null || BDLocationUtil.getBDLocation().getAddress() == null) {
                    break;
                }
                Intent intent = new Intent();
                // Result code 3 is the region case in ProfileInfoActivity.onActivityResult, which
                // reads "content": the location text the row shows.
                intent.putExtra("content", tv_current_location.getText().toString());
                // finish then delivers this intent to the calling activity's onActivityResult.
                setResult(3, intent);
                finish();
                break;

            default:

        }
    }

    /**
     * 定位回调监听
     */
    public class MyLocationListener extends BDLocationUtil.MyLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Base handling runs before the label is filled from the new location.
            super.onReceiveLocation(location);
            setAddressInfo(location);
        }
    }

    public LocationClient mLocationClient = null;
    /**
     * Created when the activity is constructed, so it already exists when initView passes it to
     * startGetLocation.
     */
    public BDLocationListener myListener = new MyLocationListener();

}
