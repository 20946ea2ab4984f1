/*
 * Binds MainChoiceInfo items to recycled row views. The icon loads by URL through the shared image
 * loader, and the price and label names are formatted into text.
 */
package com.melralin.wechat.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.bean.MainChoiceInfo;
import com.melralin.wechat.bean.MainChoiceLableInfo;
import com.melralin.wechat.net.ResfulApi;

import java.util.List;

/**
 * 精选商品列表：图标、标题、价格和标签
 */
public class MainChoiceAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MainChoiceInfo> list;

    public MainChoiceAdapter(Activity activity, List<MainChoiceInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MainChoiceInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A row is inflated only when the list passes no recycled view. Every field is set again
        // below, so a reused row shows no stale data.
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.main_choice_item, parent, false);
        }
        MainChoiceInfo info = getItem(position);
        NetworkImageView iv_icon = (NetworkImageView) v.findViewById(R.id.iv_icon);
        // The default image shows while the icon loads, and the same image replaces it if loading
        // fails.
        iv_icon.setDefaultImageResId(R.drawable.default_header);
        iv_icon.setErrorImageResId(R.drawable.default_header);
        iv_icon.setImageUrl(ResfulApi.getImgUrlById(info.getIcon()), App.getImageLoader());
        ((TextView) v.findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) v.findViewById(R.id.tv_price)).setText("￥" + info.getPrice());
        StringBuilder labels = new StringBuilder();
        // getLabelList must not be null. Names are joined with spaces and trim drops the last one:
        // labels "A" and "B" give "A B", and an empty list gives "".
        for (MainChoiceLableInfo lable : info.getLabelList()) {
            labels.append(lable.getName()).append(" ");
        }
        ((TextView) v.findViewById(R.id.tv_label)).setText(labels.toString().trim());
        return v;
    }
}
