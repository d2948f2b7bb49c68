package cn.com.telvotec.adapter;

import android.content.Context;

import java.util.List;

/**
 * Base of the plain list adapters: one row per item of data, in list order, so a clicked position
 * indexes the caller's own list.
 */
public abstract class ListRowAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected List<T> data;

    protected ListRowAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
