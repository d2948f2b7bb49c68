/*
 * Builds one v_item_pay row per OrderDetail, in list order, from three texts computed per row. The
 * private isEmpty check counts null, "" and the word "null" as missing. It decides how the name
 * joins the commodity type and whether the amount line shows at all. The total always shows, as
 * "¥" followed by UIUtils.toDecimal of the sum.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.OrderDetail;
import cn.com.telvotec.util.UIUtils;

import java.util.List;

/**
 * Price lines of an order: the item name (with its commodity type), "amount × ¥unit price" under
 * it, and the line total on the right. A null list shows as empty.
 */
public class PayAdapter extends ListRowAdapter<OrderDetail> {

    public PayAdapter(Context context, List<OrderDetail> data) {
        super(context, data);
    }

    /**
     * The literal string "null" is treated like a missing value, so such fields never appear as
     * text.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.equals("") || s.equals("null");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_pay, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.v_pay_name);
            holder.amount = (TextView) view.findViewById(R.id.v_pay_amount);
            holder.total = (TextView) view.findViewById(R.id.v_pay_total);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderDetail detail = data.get(i);
        String name = isEmpty(detail.getDetail_name()) ? "" : detail.getDetail_name();
        // Name "电费" with type "快充" gives "电费（快充）"; an empty name with type "快充" gives just "快充"; a
        // missing type leaves the name unchanged.
        if (!isEmpty(detail.getCommodity_type_name())) {
            name = name.equals("") ? detail.getCommodity_type_name()
                    : name + "（" + detail.getCommodity_type_name() + "）";
        }
        holder.name.setText(name);
        // The line is hidden only when amount and unit price are both missing. Visibility is set
        // both ways because the row may be recycled from one that hid it. Amount "10" with no
        // price reads "10 × ¥-".
        if (isEmpty(detail.getDetail_amount()) && isEmpty(detail.getUnit_price())) {
            holder.amount.setVisibility(View.GONE);
        } else {
            holder.amount.setVisibility(View.VISIBLE);
            holder.amount.setText((isEmpty(detail.getDetail_amount()) ? "-" : detail.getDetail_amount())
                    + " × ¥" + (isEmpty(detail.getUnit_price()) ? "-" : detail.getUnit_price()));
        }
        holder.total.setText("¥" + UIUtils.toDecimal(detail.getTotal_sum()));
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView amount;
        TextView total;
    }
}
