/*
 * Binds each CarType to a v_item_model row showing its name, reusing recycled rows whose single
 * TextView is kept as the view's tag.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.CarType;

import java.util.List;

/**
 * One row per car model of a brand, showing the model name, in list order.
 */
public class ModelAdapter extends ListRowAdapter<CarType> {

    public ModelAdapter(Context context, List<CarType> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView name;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_model, viewGroup, false);
            name = (TextView) view.findViewById(R.id.v_model_name);
            view.setTag(name);
        } else {
            name = (TextView) view.getTag();
        }
        // Position i is also the index the caller uses to pick the CarType from its own list,
        // since getItemId returns the position.
        name.setText(data.get(i).getName());
        return view;
    }
}
