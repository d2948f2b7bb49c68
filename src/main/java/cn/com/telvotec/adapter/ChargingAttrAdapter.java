/*
 * Fills one v_item_charging_attr grid cell per ChargingAttr, in list order, and reuses recycled
 * cells through a ViewHolder tag. Each call uses the entry's label and value to choose between a
 * blank filler cell and a value cell. It always rewrites all three TextViews, so a reused cell
 * keeps nothing from its old entry.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.ChargingAttr;

import java.util.List;

/**
 * Grid cells of the charging screen: a value with its unit (e.g. "35" "min") above its label
 * (e.g. "已充时间"). A null value shows as "--"; an all-empty entry is a blank filler cell.
 */
public class ChargingAttrAdapter extends ListRowAdapter<ChargingAttr> {

    public ChargingAttrAdapter(Context context, List<ChargingAttr> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_charging_attr, viewGroup, false);
            holder = new ViewHolder();
            holder.value = (TextView) view.findViewById(R.id.v_attr_value);
            holder.unit = (TextView) view.findViewById(R.id.v_attr_unit);
            holder.label = (TextView) view.findViewById(R.id.v_attr_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ChargingAttr attr = data.get(i);
        String label = attr.getLabel();
        String value = attr.getValue();
        // A filler needs both label and value to be null or empty. Label "" with value null gives
        // a blank cell, while label "已充时间" with value null still shows "--".
        boolean filler = (label == null || label.equals("")) && (value == null || value.equals(""));
        if (filler) {
            holder.value.setText("");
            holder.unit.setText("");
            holder.label.setText("");
        } else {
            // The literal text "null" counts as missing too, so value "null" shows "--" while "35"
            // shows as it is. The unit is still set beside either one.
            holder.value.setText(value == null || value.equals("") || value.equals("null") ? "--" : value);
            holder.unit.setText(attr.getUnit());
            holder.label.setText(label);
        }
        return view;
    }

    class ViewHolder {
        TextView value;
        TextView unit;
        TextView label;
    }
}
