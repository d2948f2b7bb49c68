/*
 * Shows charge orders as a sectioned list, where each ChargeOrderListBean is one section: its date
 * fills the pinned header and its inner list supplies the rows. The section count comes from the
 * outer list and each row count from a section's inner list, so neither list may be null while the
 * adapter is attached. Each row shows the station name, the payment state, the amount and the
 * creation time. Tapping a row opens the order detail screen for a result, so the context must be
 * an Activity.
 */
package cn.com.telvotec.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.ChargeOrderListBean;
import cn.com.telvotec.ui.order.ChargeOrderActivity;
import cn.com.telvotec.ui.order.OrderDetailActivity;
import cn.com.telvotec.ui.view.pinned_listview.SectionedBaseAdapter;
import cn.com.telvotec.util.UIUtils;

import java.util.List;

public class ChargeOrderAdapter extends SectionedBaseAdapter {
    private Context context;
    private List<ChargeOrderListBean> data;
    /**
     * Shared by every call and reassigned on each bind, so it only ever holds the holder of the
     * row bound most recently.
     */
    private ViewHolder holder;

    public ChargeOrderAdapter(Context context, List<ChargeOrderListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return data.size();
    }

    @Override
    public int getCountForSection(int section) {
        return data.get(section).getList().size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.charge_order_item, null);
            holder.orderName = (TextView) view.findViewById(R.id.order_name);
            holder.paySatus = (TextView) view.findViewById(R.id.payStatus);
            holder.sum = (TextView) view.findViewById(R.id.sum);
            holder.createTime = (TextView) view.findViewById(R.id.createTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Applied on every bind, because a recycled view is reused without being inflated again.
        holder.orderName.getPaint().setFakeBoldText(true);
        // The listener is replaced on each bind so that a recycled view opens the order now shown
        // in it. The section and position are captured as finals for that reason.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The clicked order's bean goes to the detail screen under the key "order". Its
                // result comes back to the hosting Activity under the request code GO_PAY.
                intent.putExtra("order", data.get(section).getList().get(position));
                ((Activity) context).startActivityForResult(intent, ChargeOrderActivity.GO_PAY);
            }
        });

        holder.orderName.setText(data.get(section).getList().get(position).getCharge_station_name());
        // Only status "1" counts as unpaid and is shown in orange. Every other value is shown as
        // paid. A null status throws here because equals is called on it.
        if (data.get(section).getList().get(position).getOrder_status().equals("1")) {
            holder.paySatus.setText("等待支付");
            holder.paySatus.setTextColor(context.getResources().getColor(R.color.orange));
            holder.sum.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.paySatus.setText("支付完成");
            holder.paySatus.setTextColor(context.getResources().getColor(R.color.text_light));
            holder.sum.setTextColor(context.getResources().getColor(R.color.black));
        }

        // A null amount or the literal text "null" is replaced with "0" inside the bean itself, so
        // the data list is changed and later binds see "0".
        if (data.get(section).getList().get(position).getPay_sum() == null || data.get(section).getList().get(position).getPay_sum().equals("null")) {
            data.get(section).getList().get(position).setPay_sum("0");
        }
        // The amount is formatted by UIUtils.toDecimal and prefixed with the yuan sign.
        holder.sum.setText("¥" + UIUtils.toDecimal(data.get(section).getList().get(position).getPay_sum()));

        // The first five characters are dropped, so "yyyy-MM-dd HH:mm" is shown as "MM-dd HH:mm".
        // If the text is null or five characters or shorter, the view's text is not set on this
        // bind.
        String mDate = data.get(section).getList().get(position).getCreate_time();
        if (mDate != null && mDate.length() > 5)
            holder.createTime.setText(mDate.substring(5));
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // A recycled header is reused as is and cast to LinearLayout, so every header view must
        // come from the pinned_header layout.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.pinned_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.headerText)).setText(data.get(section).getDate());
        return layout;
    }

    /**
     * Caches the four text views of a row, stored as the view's tag so they are looked up only
     * once per inflated view.
     */
    class ViewHolder {
        TextView orderName;
        TextView sum;
        TextView paySatus;
        TextView createTime;
    }
}
