/*
 * Shows the signed-in member's consumption records in a list that loads twenty rows per request,
 * with pull-to-refresh and load-more driven by the refresh layout. initData fetches the first
 * page. A pull resets the row offset to zero and fetches again, while load-more fetches from the
 * current offset. The success handler parses each page into infoList, which the adapter displays,
 * and advances startRow by the number of rows received. Tapping a row sends a request for that
 * record by its id.
 */
package com.melralin.wechat.view.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.melralin.wechat.R;
import com.melralin.wechat.common.NetUtil;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;
import com.melralin.wechat.view.adapter.ConsumeRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Offset of the next page to request. Each non-empty page adds its row count, e.g. 0, then 20,
     * then 40, and a pull-to-refresh sets it back to 0.
     */
    int startRow = 0;

    ConsumeRecordAdapter adapter;

    /**
     * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    List<ConsumeRecordAdapter.ConsumeRecordInfo> infoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consume_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(R.string.consume_list);
        adapter = new ConsumeRecordAdapter(getApplicationContext(), infoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped record from the adapter by position and sends only its id.
                VolleyNetClient client = new VolleyNetClient("/financial/liquidityById.app");
                client.addParameter("id", adapter.getItem(position).id);
                client.sendRequest(client.new MyListener(), client.new MyErrorListener(), true);
            }
        });

        mRefreshLayout.setDelegate(this);

        // The second argument turns on the load-more footer; the colour, image and spring settings
        // below only change how it looks.
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setUltimateColor(R.color.red);
        refreshViewHolder.setOriginalImage(R.drawable.ic_launcher);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.bgcolor);
        refreshViewHolder.setSpringDistanceScale(0.2f);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bgcolor);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no network the refresh state is ended here, because no request is made whose
        // callback would end it.
        if (NetUtil.checkNetWork(this)) {
            Log.d("onBGARefreshLayoutBeginRefreshing");
            startRow = 0;
            getData();
        } else {
            Utils.showLongToast(getString(R.string.network_unavailable));
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false while offline keeps the layout out of the loading-more state; true means
        // a request is pending and one of its callbacks will end that state.
        boolean result = true;
        if (NetUtil.checkNetWork(this)) {
            getData();
        } else {
            result = false;
            Utils.showLongToast(getString(R.string.network_unavailable));
        }
        return result;
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Asks for up to 20 rows from startRow for the member id stored under uid. The success,
     * failure and error handlers all end both the refresh and the load-more states, whichever of
     * them started the call.
     */
    private void getData() {
        getLoadingDialog(R.string.loading);
        VolleyNetClient client = new VolleyNetClient("/financial/liquidityByMember.app");
        client.addParameter("id", Utils.getIntValue("uid"));
        client.addParameter("startRow", startRow);
        client.addParameter("rows", 20);
        client.sendRequest(client.new MyListener(){
            @Override
            public void onSuc() {
                super.onSuc();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                try {
                    JSONArray data = json.getJSONObject("data").getJSONArray("data");
                    // Offset 0 means a first load or a pull-to-refresh, so old rows are dropped
                    // before the new page is appended.
                    if (startRow == 0) { // 第一次下拉
                        Log.d("clear info");
                        infoList.clear();
                    }
                    Log.d("data.length(): " + data.length());
                    if (data.length() == 0) {
                        Utils.showShortToast(getString(R.string.no_more));
                    } else {
                        // E.g. with startRow at 20 and 15 rows returned, the next load-more asks
                        // from 35. An empty page leaves the offset unchanged.
                        startRow += data.length();
                        Utils.showShortToast(getString(R.string.load_row, data.length()));
                    }
                    // A row with a missing key is skipped; the rest of the page still loads.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        ConsumeRecordAdapter.ConsumeRecordInfo info = new ConsumeRecordAdapter.ConsumeRecordInfo();
                        try {
                            info.id = obj.getString("id");
                            info.orderId = obj.getJSONObject("order").getString("id");
                            info.intime = obj.getJSONObject("order").getString("intime");
                            info.result = obj.getJSONObject("order").getJSONObject("orderState").getString("name");
                            info.money = obj.getDouble("money");
                            info.paymentChannel = obj.getJSONObject("paymentChannel").getString("name");
                            infoList.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // If the outer data path is missing, this catch is reached before anything is
                    // cleared or added, and the adapter is still notified below.
                    e.printStackTrace();
                }
                // Runs after every success response, even when parsing failed, so the list shows
                // whatever rows were appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                super.onFail();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, client.new MyErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Network-level errors also end both states, so the spinner does not stay up.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, true);
    }

    @Override
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        // The binder routes img_back taps here, and they are passed unchanged to the base handler.
        super.onClick(view);
    }
}
