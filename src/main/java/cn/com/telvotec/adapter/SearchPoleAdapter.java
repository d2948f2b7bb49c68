/*
 * Binds Pole search results into rows showing name, address, charger counts, distance and a charge
 * tag icon. The name and address go through Strings.matcherSearchTitle with the main colour and
 * the key from setKey, and the returned SpannableString is displayed. Rows are styled against
 * whatever key is set when they are bound, so setKey must be called before the list is redrawn for
 * a new query. The charger summary is built from the fast and slow counts, and those counts serve
 * as its match keys.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.util.Strings;

import java.util.List;

public class SearchPoleAdapter extends BaseAdapter{
	private List<Pole> data;
	private Context context;
	ViewHolder holder;
	/**
	 * Null until setKey is called; passed as is to matcherSearchTitle for the name and address.
	 */
	private String key;

	public SearchPoleAdapter(Context context,List<Pole> data) {
		super();
		this.context = context;
		this.data = data;
	}
	public void setKey(String key){
		this.key = key;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_search_pole, null);
			holder.poleName = (TextView) view.findViewById(R.id.poleName);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.addr = (TextView) view.findViewById(R.id.addr);
			holder.poleSum = (TextView) view.findViewById(R.id.poleSum);
			holder.chargeTag = (ImageView) view.findViewById(R.id.chargeTag);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Only entity type "10" shows the tag icon. If getEntity_type returns null, equals throws
		// NullPointerException.
		if(data.get(position).getEntity_type().equals("10")){
			holder.chargeTag.setVisibility(View.VISIBLE);
		}else{
			holder.chargeTag.setVisibility(View.GONE);
		}

		SpannableString poleName = Strings.matcherSearchTitle(context.getResources().getColor(R.color.main), data.get(position).getPole_name(), key);
		holder.poleName.setText(poleName);
		SpannableString poleAddr = Strings.matcherSearchTitle(context.getResources().getColor(R.color.main), data.get(position).getPole_addr(), key);
		holder.addr.setText(poleAddr);
		// The counts are turned into strings so they can be match keys for the summary text.
		// Example: fast 2 and slow 5 give the text "快充2个，慢充5个" with the keys "2" and "5".
		String[] matchKeys = {data.get(position).getFast_charge_count()+"",data.get(position).getSlow_charge_count()+""};
		SpannableString poleSumSrc = Strings.matcherSearchTitle(context.getResources().getColor(R.color.main), "快充"+data.get(position).getFast_charge_count()+"个，慢充"+data.get(position).getSlow_charge_count()+"个", matchKeys);
		holder.poleSum.setText(poleSumSrc);
		holder.distance.setText(data.get(position).getDistance());
		return view;
	}

	class ViewHolder{
		TextView poleName;
		TextView distance;
		TextView addr;
		TextView poleSum;
		ImageView chargeTag;
	}
}
