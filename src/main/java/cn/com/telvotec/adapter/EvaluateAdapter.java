package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Evaluate;


/**
 * One row per rated item of a charging service: its name and five stars. Touching the stars sets
 * that item's css_score (1 to 5); 0 stays "not rated yet".
 */
public class EvaluateAdapter extends ListRowAdapter<Evaluate.Css> {

    public EvaluateAdapter(Context context, Evaluate evaluate) {
        super(context, evaluate.getCss_list());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_evaluate, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.v_eva_name);
            holder.rating = (RatingBar) view.findViewById(R.id.v_eva_rating);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Evaluate.Css css = data.get(i);
        holder.name.setText(css.getName());
        // The old listener belongs to the row this view showed before: drop it before setting
        // the stars of this row.
        holder.rating.setOnRatingBarChangeListener(null);
        holder.rating.setRating(css.getCss_score());
        holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    css.setCss_score(Math.round(rating));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView name;
        RatingBar rating;
    }
}
