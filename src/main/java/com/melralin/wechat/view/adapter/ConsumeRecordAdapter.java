/*
 * Supplies a list of consumption records to an AdapterView, one row per ConsumeRecordInfo. getView
 * inflates a row only when no recycled view is offered and keeps that row's ViewHolder in the
 * view's tag. It then fills the five text views from the record at that position.
 */
package com.melralin.wechat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melralin.wechat.R;

import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference; row count and contents follow it, and the adapter
     * has no method that changes it.
     */
    private final List<ConsumeRecordInfo> mList;
    private Context mContext;

    public static class ConsumeRecordInfo {
        public String id;
        public String orderId;
        public double money;
        public String paymentChannel;
        public String result;
        public String intime;
    }

    public ConsumeRecordAdapter(Context context, List<ConsumeRecordInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ConsumeRecordInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so inflation and binding happen
        // only for new rows.
        if (v == null) {
            v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.consume_record_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        ConsumeRecordInfo info = getItem(position);
        holder.tv_order_id.setText(info.orderId);
        // The amount is joined as a double: 12.5 shows as "￥12.5" and 3 as "￥3.0".
        holder.tv_money.setText("￥" + info.money);
        holder.tv_result.setText(info.result);
        holder.tv_order_time.setText(info.intime);
        holder.tv_charge_channel.setText(info.paymentChannel);
        return v;
    }

    class ViewHolder {
        @BindView(R.id.tv_order_id)
        TextView tv_order_id;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.tv_result)
        TextView tv_result;
        @BindView(R.id.tv_order_time)
        TextView tv_order_time;
        @BindView(R.id.tv_charge_channel)
        TextView tv_charge_channel;

        public ViewHolder(View v) {
            // Fills the annotated fields from this row's view.
            ButterKnife.bind(this, v);
        }
    }

}
