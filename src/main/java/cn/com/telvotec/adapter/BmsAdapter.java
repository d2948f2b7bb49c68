/*
 * Binds each BmsAndAbc reading to one v_item_bms row, in list order, using the data list and count
 * kept by ListRowAdapter. getView inflates a row only when no recycled view is passed in, and
 * caches the six TextViews in a ViewHolder stored as the view's tag. It then fills all six fields
 * from the item on every call, so a reused row never keeps another reading's text or badge.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.BmsAndAbc;

import java.util.List;

/**
 * Rows of live readings while charging (phases A/B/C, BMS voltage and current): a coloured badge
 * with a letter, a title, and two labelled values.
 */
public class BmsAdapter extends ListRowAdapter<BmsAndAbc> {

    public BmsAdapter(Context context, List<BmsAndAbc> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_bms, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (TextView) view.findViewById(R.id.v_bms_icon);
            holder.title = (TextView) view.findViewById(R.id.v_bms_title);
            holder.topLabel = (TextView) view.findViewById(R.id.v_bms_top_label);
            holder.topValue = (TextView) view.findViewById(R.id.v_bms_top_value);
            holder.botLabel = (TextView) view.findViewById(R.id.v_bms_bot_label);
            holder.botValue = (TextView) view.findViewById(R.id.v_bms_bot_value);
            view.setTag(holder);
        } else {
            // A recycled view carries the ViewHolder set when it was inflated above, so the cast
            // holds as long as rows are only built in this method.
            holder = (ViewHolder) view.getTag();
        }
        BmsAndAbc item = data.get(i);
        // Every field is rewritten on each call, the background resource included, because a
        // recycled row would otherwise keep the previous reading's badge colour.
        holder.icon.setBackgroundResource(item.getIconDrable());
        holder.icon.setText(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.topLabel.setText(item.getItemTop());
        holder.topValue.setText(item.getItemTopValue());
        holder.botLabel.setText(item.getItemBot());
        holder.botValue.setText(item.getItemBotValue());
        return view;
    }

    /**
     * Per-row cache of the inflated TextViews, so binding a recycled row needs no findViewById
     * lookups.
     */
    class ViewHolder {
        TextView icon;
        TextView title;
        TextView topLabel;
        TextView topValue;
        TextView botLabel;
        TextView botValue;
    }
}
