/*
 * Fills recycled address rows from a list of AddressDetailInfo records: name, phone, address text
 * and a default checkbox. The list is held by reference, so changes to it show only after
 * notifyDataSetChanged.
 */
package com.melralin.wechat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melralin.wechat.R;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AddressDetailInfo> mList;

    /**
     * Plain record with public fields; all four fields are written into the row on each bind.
     */
    public static class AddressDetailInfo {
        public String name;
        public String phone;
        public String address;
        public boolean isDefault;
    }

    public AddressAdapter(Context context, List<AddressDetailInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddressDetailInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed. Setting all four views
        // below, the checkbox included, keeps reused rows from showing old values.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
        }
        AddressDetailInfo info = getItem(position);
        ((TextView) v.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) v.findViewById(R.id.tv_phone)).setText(info.phone);
        ((TextView) v.findViewById(R.id.tv_address)).setText(info.address);
        ((CheckBox) v.findViewById(R.id.cb_default)).setChecked(info.isDefault);
        return v;
    }
}
