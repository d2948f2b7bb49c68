/*
 * Shows a String array of price lines, one v_item_price cell per entry in array order, reusing
 * each recycled cell's TextView through its tag. A null array means no cells. A null entry shows
 * as empty text, and other entries are trimmed, so " 电费:1.2元/度 " shows without its outer spaces.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;

/**
 * Price grid of a station: one cell per price line, e.g. "电费:1.2元/度".
 */
public class PriceAdapter extends android.widget.BaseAdapter {
    private Context context;
    private String[] data;

    public PriceAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int i) {
        // Unlike getView, this returns the raw entry, untrimmed and possibly null.
        return data[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView text;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_price, viewGroup, false);
            text = (TextView) view.findViewById(R.id.v_price_text);
            view.setTag(text);
        } else {
            text = (TextView) view.getTag();
        }
        text.setText(data[i] == null ? "" : data[i].trim());
        return view;
    }
}
