/*
 * Lists payment channels from a JSONArray, one row per JSON object, showing its name, note, an
 * icon chosen by name and a checkbox from its isDefault flag. Tapping a row makes that channel the
 * only default. It saves the channel's JSON under "currentPaymentChannel", rewrites the flag on
 * every entry of the shared array, refreshes the list and closes the hosting activity. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.melralin.wechat.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.view.activity.profile.ChargeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelAdapter extends BaseAdapter {

    /**
     * The array belongs to the caller and is changed in place when a row is tapped, so the caller
     * sees the new isDefault flags.
     */
    private final JSONArray jsonArray;
    private Activity activity;

    public static class PayChannelDetailInfo {
        public int index;
        public int id;
        public String name;
        public String note;
        public boolean isDefault;
        public Drawable img;
    }

    public PayChannelAdapter(Activity activity, JSONArray jsonArray) {
        this.activity = activity;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // A position without a JSON object yields null after the exception is logged.
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = ((LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_channel_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // info is the same object the array holds, since JSONArray returns its stored element; the
        // click handler depends on this when it compares by reference.
        final JSONObject info = getItem(position);
        try {
            holder.tv_name.setText(info.optString("name"));
            holder.tv_desc.setText(info.optString("note"));
            // The icon is chosen by channel name, so a row's name decides both its label and its
            // picture.
            holder.iv_icon.setBackgroundDrawable(ChargeActivity.getPayChannelIcon(info.optString("name")));
            holder.cb_default.setChecked(info.optBoolean("isDefault"));
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox flips at once; the loop below then sets the flags on every
                    // entry.
                    holder.cb_default.toggle();
                    try {
                        info.put("isDefault", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The tapped channel's JSON, with isDefault now true, is saved under
                    // "currentPaymentChannel" before the other entries are changed.
                    Utils.putString("currentPaymentChannel", info.toString());
                    for (int i=0; i<jsonArray.length(); i++) {
                        try {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Only the tapped entry matches by reference: with three channels and
                            // the second one tapped, the flags become false, true, false.
                            json.put("isDefault", json == info);
                            jsonArray.put(i, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    notifyDataSetChanged();
                    // Choosing a channel closes the hosting activity.
                    activity.finish();
                }
            });

        } catch (Exception e) {
            // Any failure while filling the row, including a null item from getItem, is logged and
            // the row is returned as it stands.
            e.printStackTrace();
        }
        return v;
    }

    class ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.cb_default)
        CheckBox cb_default;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
