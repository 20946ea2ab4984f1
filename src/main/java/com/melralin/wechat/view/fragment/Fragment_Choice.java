/*
 * Shows a paged list of products, filtered by a label or not, with pull-to-refresh and load-more.
 * showProductByLabel asks for ten rows starting at startRow. Its success handler turns each item
 * into a MainChoiceInfo in infoList, moves startRow on by the number of rows returned and then
 * notifies the adapter. labelId and startRow are shared by the refresh callbacks and the request,
 * so setting startRow to 0 makes the next reply replace the list instead of adding to it. The
 * layout is inflated once and reused when the fragment's view is created again.
 */
package com.melralin.wechat.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.melralin.wechat.R;
import com.melralin.wechat.adpter.MainChoiceAdapter;
import com.melralin.wechat.bean.MainChoiceInfo;
import com.melralin.wechat.bean.MainChoiceLableInfo;
import com.melralin.wechat.common.NetUtil;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Choice extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    MainChoiceAdapter mainChoiceAdapter;
    /**
     * Passed to the adapter in initViews, then cleared and filled in place; every change is
     * followed by notifyDataSetChanged.
     */
    List<MainChoiceInfo> infoList = new ArrayList<>();

    private Activity ctx;
    private View layout;
    /**
     * -1 means no label filter, because showProductByLabel sends lableId only when it is positive.
     */
    int labelId = -1;
    Lock waitLock = new ReentrantLock();

    /**
     * Offset of the next page to request. It grows by the size of each non-empty reply and goes
     * back to 0 on refresh or when the label changes.
     */
    int startRow = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载布局文件
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_choice, null);
            ButterKnife.bind(this, layout);
            initData();
            initViews();

        } else {
            // The cached layout may still sit in the previous container, and Android will not add
            // a view that already has a parent, so it is detached before it is returned.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the first page only when nothing is shown yet, so coming back to the fragment
        // keeps the current list and offset.
        if(infoList.size()==0) {
            showProductByLabel(labelId);
        }
    }

    public void refresh() {
    }

    private void initViews() {

        mainChoiceAdapter = new MainChoiceAdapter(getActivity(), infoList);
        listView.setAdapter(mainChoiceAdapter);
        // Sends pull-to-refresh and load-more gestures to the two callbacks below.
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setUltimateColor(R.color.red);
        refreshViewHolder.setOriginalImage(R.drawable.ic_launcher);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.bgcolor);
        refreshViewHolder.setSpringDistanceScale(0.2f);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bgcolor);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (NetUtil.checkNetWork(getActivity())) {
            Log.d("onBGARefreshLayoutBeginRefreshing");
            // Going back to 0 makes the reply clear infoList, so a refresh replaces the list
            // rather than adding to it.
            startRow = 0;
            showProductByLabel(labelId);

        } else {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (NetUtil.checkNetWork(getActivity())) {
            // startRow is left as it is, so this asks for the rows after those already loaded.
            showProductByLabel(labelId);

            return true;
        } else {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            // No request is sent when the network check fails.
            return false;
        }
    }





    public void showProductByLabel(int lableId) {
        // Switching label restarts paging. For example, with labelId 3 and startRow 20, a call
        // with 5 sets startRow to 0 and sends startRow=0 and rows=10, and the reply clears the old
        // list.
        if(labelId!=lableId){
            Log.d("labelId changes");
            startRow= 0;
        }
        labelId = lableId;
        Log.d("showProductByLabel: " + lableId);
        VolleyNetClient client = new VolleyNetClient("/product/getProduct.app");
        // A label of 0 or below, including the starting -1, sends no lableId, so the request is
        // not filtered.
        if(lableId>0) {
            client.addParameter("lableId", lableId);
        }
        client.addParameter("startRow", startRow);
        client.addParameter("rows", 10);

        client.sendRequest(client.new MyListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // Both indicators are ended, whichever one started this request.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onSuc() {
                super.onSuc();
                mRefreshLayout.endRefreshing();
                // The screen may be gone by the time the answer arrives: nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The page sits at data.data. If it is missing, the exception is caught below
                    // before infoList is cleared, so the list on screen stays as it was.
                    JSONArray data = json.getJSONObject("data").getJSONArray("data");
                    if(startRow ==0) {
                        Log.d("clear info");
                        infoList.clear();
                    }
                    Log.d("data.length(): "+data.length());
                    if(data.length()==0) {
                        Utils.showShortToast(getActivity(), getString(R.string.no_more));
                    }else{
                        // The offset grows by the rows received, including any item skipped later
                        // for a missing key. For example, 10 rows from offset 0 move startRow to
                        // 10, so the next load-more asks from row 10 on. An empty page leaves
                        // startRow unchanged.
                        startRow+= data.length();
                        Utils.showShortToast(getString(R.string.load_row,data.length()));
                    }
                    for (int i = 0; i < data.length(); i++) {
                        MainChoiceInfo choiceInfo = new MainChoiceInfo();
                        JSONObject obj = data.getJSONObject(i);
                        // Every item needs a "lable" array and a "product" object with icon,
                        // title, id and price. A missing key throws, and only that item is
                        // skipped.
                        try {
                            JSONArray lableList = obj.getJSONArray("lable");
                            List<MainChoiceLableInfo> lableInfoList = new ArrayList<>();
                            for (int j = 0; j < lableList.length(); j++) {
                                JSONObject l = lableList.getJSONObject(j);

                                lableInfoList.add(new MainChoiceLableInfo(l.getBoolean("enable"), l.getInt("id"), l.getInt("index"), l.getString("name")));
                            }
                            choiceInfo.setLabelList(lableInfoList);
                            choiceInfo.setIcon(obj.getJSONObject("product").getString("icon"));
                            choiceInfo.setTitle(obj.getJSONObject("product").getString("title"));
                            choiceInfo.setId(obj.getJSONObject("product").getInt("id"));
                            choiceInfo.setPrice(obj.getJSONObject("product").getInt("price"));
                            infoList.add(choiceInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Called once after the whole page is parsed, so it covers both the clear and
                    // the added items.
                    mainChoiceAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // The fail and error paths end both indicators but leave infoList and startRow
                // unchanged, so the same page is requested again next time.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, client.new MyErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }

        }, true);

    }

    private void initData() {

    }

    /**
     * Needs the view to exist, since mRefreshLayout is only bound in onCreateView.
     */
    public void beginRefreshing(){
        mRefreshLayout.beginRefreshing();
    }

    public void beginLoadingMore(){
        mRefreshLayout.beginLoadingMore();
    }



}
