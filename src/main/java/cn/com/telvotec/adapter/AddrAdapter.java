package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;

import java.util.List;

/**
 * One row per place name (province, city or district), in list order, so a clicked position
 * indexes the caller's own lists.
 */
public class AddrAdapter extends ListRowAdapter<String> {

    public AddrAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView name;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_addr, viewGroup, false);
            name = (TextView) view.findViewById(R.id.v_addr_name);
            view.setTag(name);
        } else {
            name = (TextView) view.getTag();
        }
        name.setText(data.get(i));
        return view;
    }
}
