/*
 * Lists favourite charging poles, one row per Pole. Each row shows the name, the distance and
 * address, the number of fast and slow chargers, and a charge icon for one entity type. The
 * constructor casts the context to NaviClickListener, so the host must implement it. The navigate
 * button sends the pole's coordinates to that listener. The discuss button opens the site screen
 * with the pole and the position given through setStart.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.my_interface.NaviClickListener;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.util.Strings;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class FavoriteAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<Pole> data;
    /**
     * Shared across getView calls and reassigned each time, so it only refers to the last row
     * bound.
     */
    ViewHolder holder;
    /**
     * Taken from the context by a cast, so a context that does not implement NaviClickListener
     * makes the constructor throw ClassCastException.
     */
    NaviClickListener listener;
    /** The user's position, handed on to the site screen like the row's own tap does. */
    double lat;
    double lon;

    public FavoriteAdapter(Context context, List<Pole> data) {
        this.context = context;
        this.data = data;
        listener = (NaviClickListener) this.context;
    }

    /**
     * Until this is called, lat and lon stay 0.0, and that is what the site screen receives.
     */
    public void setStart(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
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
        // The id is just the row index, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.favorite_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.addrAndDistance = (TextView) view.findViewById(R.id.addrAndDistance);
            holder.navi = (LinearLayout) view.findViewById(R.id.navi);
            holder.discuss = (LinearLayout) view.findViewById(R.id.discuss);
            holder.charge = (ImageView) view.findViewById(R.id.charge);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(data.get(i).getPole_name());
        // Built as distance, then "  |  ", then address.
        holder.addrAndDistance.setText(data.get(i).getDistance() + "  |  " + data.get(i).getPole_addr());
        holder.navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pole's coordinates are stored as strings and parsed on each tap. A null or
                // non-numeric value throws at this point instead of navigating.
                LatLng point = new LatLng(Double.parseDouble(data.get(i).getPole_latitude()), Double.parseDouble(data.get(i).getPole_longitude()));
                listener.clickNavi(point);
            }
        });
        // Compared as a string with the constant on the left, so a null entity type simply hides
        // the icon.
        if ("10".equals(data.get(i).getEntity_type())) {
            holder.charge.setVisibility(View.VISIBLE);
        } else {
            holder.charge.setVisibility(View.GONE);
        }

        // The two counts, as strings, are handed to Strings.matcherSearchTitle together with the
        // main colour and the full sentence. For example, 2 fast and 3 slow chargers give
        // "快充2个，慢充3个" with parts {"2", "3"}.
        String[] str = {"" + data.get(i).getFast_charge_count(), "" + data.get(i).getSlow_charge_count()};
        SpannableString value = Strings.matcherSearchTitle(context.getResources().getColor(R.color.main),
                "快充" + data.get(i).getFast_charge_count() + "个，"
                        + "慢充" + data.get(i).getSlow_charge_count() + "个", str);
        holder.count.setText(value);

        holder.discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SiteActivity.class);
                Bundle bundle = new Bundle();
                // Pole is passed with putSerializable, so it must stay Serializable. The user's
                // position travels alongside it as "lat" and "lon".
                bundle.putSerializable("site", data.get(i));
                bundle.putDouble("lat", lat);
                bundle.putDouble("lon", lon);
                // The "publish" extra is always true when the site screen is reached from this
                // list.
                intent.putExtra("publish", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        LinearLayout navi;
        LinearLayout discuss;
        TextView name;
        TextView addrAndDistance;
        ImageView charge;
        TextView count;
    }
}
