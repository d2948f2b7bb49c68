/*
 * Fills an AdapterView with payment records, one paydetail_item row per PayDetail, showing name,
 * create time and amount. Rows are reused through a holder stored in each view's tag. The sign of
 * the amount decides its color and whether a "+" is prepended.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.PayDetail;

import java.util.List;

public class PayDetailAdapter extends android.widget.BaseAdapter{
	private List<PayDetail> data;
	private Context context;
	/**
	 * Points at the holder of the row bound most recently and is reassigned on every getView call.
	 */
	ViewHolder holder;
	
	public PayDetailAdapter(Context context,List<PayDetail> data){
		this.context=context;
		this.data=data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A new row is inflated once and its three TextViews are cached in the tag; a reused row
		// skips those lookups.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.paydetail_item,null);
			holder.createTime = (TextView) view.findViewById(R.id.createTime);
			holder.payName = (TextView) view.findViewById(R.id.payName);
			holder.paySum = (TextView) view.findViewById(R.id.paySum);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.payName.setText(data.get(i).getPay_name());
		holder.createTime.setText(data.get(i).getCreate_time());
		holder.paySum.setText(data.get(i).getPay_sum() + "元");
		// The amount string is parsed as a double. Zero or less keeps the text as given in the
		// minus color, e.g. "-20" shows "-20元". Above zero uses the plus color with a "+" added,
		// e.g. "15.5" shows "+15.5元".
		if(Double.parseDouble (data.get(i).getPay_sum()) <= 0){
			holder.paySum.setTextColor(context.getResources().getColor(R.color.minus));
		}else{
			holder.paySum.setTextColor(context.getResources().getColor(R.color.plus));
			holder.paySum.setText("+" + data.get(i).getPay_sum() + "元");
		}
		return view;
	}
	
	class ViewHolder {
		TextView payName;
		TextView createTime;
		TextView paySum;
	}

}
