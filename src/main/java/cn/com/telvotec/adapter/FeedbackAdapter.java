/*
 * Lists the user's feedback entries, one row per Feedback. Each row shows the content and the
 * creation time formatted as "MM.dd". An image tag appears when the entry has at least one image,
 * and a point tag appears unless view_flg is "1". Tapping a row opens FeedbackDetailActivity with
 * that entry. A null list counts as empty.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Feedback;
import cn.com.telvotec.ui.FeedbackDetailActivity;
import cn.com.telvotec.util.DataUtil;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter<FeedbackAdapter.ViewHolder> {
    private List<Feedback> data;

    public FeedbackAdapter(Context context, List<Feedback> data) {
        // context and layoutInflater are fields inherited from BaseAdapter. layoutInflater must be
        // set here because onCreateViewHolder inflates through it.
        super.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Feedback feedback = data.get(position);
        holder.infoText.setText(feedback.getFeedback_content());
        holder.timeText.setText(DataUtil.changeFormat(feedback.getCreate_time(), "MM.dd"));
        // A null image list and an empty one are treated alike: the image tag is hidden.
        if (feedback.getFeedback_img() != null && feedback.getFeedback_img().size() > 0) {
            holder.imgTagImg.setVisibility(View.VISIBLE);
        } else {
            holder.imgTagImg.setVisibility(View.GONE);
        }
        // The constant is on the left, so a null flag does not throw and shows the point tag.
        if ("1".equals(feedback.getView_flg())) {
            holder.pointTagImg.setVisibility(View.GONE);
        } else {
            holder.pointTagImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.infoText)
        TextView infoText;
        @Bind(R.id.imgTagImg)
        ImageView imgTagImg;
        @Bind(R.id.timeText)
        TextView timeText;
        @Bind(R.id.contentFrame)
        FrameLayout contentFrame;
        @Bind(R.id.pointTagImg)
        ImageView pointTagImg;

        //跳转详情
        @OnClick(R.id.contentFrame)
        public void goDeatil() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("feedback", data.get(getAdapterPosition()));
            startActivity(FeedbackDetailActivity.class, bundle);
            // Only the view changes here. The bean's view_flg is left as it is, so the next bind
            // decides again from that flag.
            pointTagImg.setVisibility(View.GONE);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields and the click handler through the generated
            // FeedbackAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
