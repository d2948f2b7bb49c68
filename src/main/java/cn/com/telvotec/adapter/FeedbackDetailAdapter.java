/*
 * Shows a feedback thread as one body row per Feedback entry, followed by a single footer row.
 * getItemCount adds one to the list size, and getItemViewType marks the position equal to that
 * size as the footer. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * body rows only. Each body row is styled by comparing the entry's creator name with "user_name"
 * from the "UserInfo" preferences. The footer button opens FeedBackActivity and passes the first
 * entry under the key "feedback".
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Feedback;
import cn.com.telvotec.ui.info.FeedBackActivity;
import cn.com.telvotec.util.DataUtil;

import java.util.List;

public class FeedbackDetailAdapter extends BaseAdapter<BaseViewHolder>{

    private List<Feedback> data;
    public enum ViewType {
        BODY,FOOTER;
    }

    /**
     * Kept so that the current user name is read again each time a body row is bound.
     */
    private SharedPreferences sp ;


    public FeedbackDetailAdapter(Context context, List<Feedback> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // Any type other than the FOOTER ordinal gets a body holder.
        if (viewType == ViewType.FOOTER.ordinal()) {
            View footerView = layoutInflater.inflate(R.layout.item_feedbak_detail_footer, parent, false);
            holder = new FooterViewHolder(footerView);

        } else {
            View bodyView = layoutInflater.inflate(R.layout.item_feedback_detail_body,parent, false);
            holder = new BodyViewHolder(bodyView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer sits one past the last entry and needs no data. For example, 3 entries give
        // positions 0–2 as bodies and 3 as the footer.
        if(position == data.size()){
            //底部视图
        }else{
            //内容视图
            Feedback feedback = data.get(position);
            // When no name is stored, the empty default is used. An entry counts as the user's own
            // only when its creator name equals the stored value.
            final String userId = sp.getString("user_name","");
            BodyViewHolder bodyViewHolder=(BodyViewHolder)holder;

            // Other people's entries are labelled "回复:" in the accent color and the user's own
            // "我:" in the content color. Both label and text are recolored on every bind because
            // holders are reused.
            if(!userId.equals(feedback.getCreater_name())){
                bodyViewHolder.titleText.setText("回复:");
                bodyViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                bodyViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }else{
                bodyViewHolder.titleText.setText("我:");
                bodyViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorContent));
                bodyViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.colorContent));
            }
            bodyViewHolder.contentText.setText(feedback.getFeedback_content());
            bodyViewHolder.createTimeText.setText(DataUtil.changeFormat(feedback.getCreate_time(),"MM-dd HH:mm"));
            // A fresh image adapter is set for each bind, so a reused grid shows only this entry's
            // images.
            FeedDetailImgAdapter feedDetailImgAdapter = new FeedDetailImgAdapter(context,feedback.getFeedback_img());
            bodyViewHolder.gridView.setAdapter(feedDetailImgAdapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return ViewType.FOOTER.ordinal();
        } else {
            return ViewType.BODY.ordinal();
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so even an empty list shows one row holding the feedback
        // button.
        return data.size()+1;
    }

    class FooterViewHolder extends BaseViewHolder {
        @Bind(R.id.contentLinear)
        LinearLayout contentLinear;
        @Bind(R.id.feedBackBtn)
        Button feedBackBtn;

        @OnClick(R.id.feedBackBtn)
        void feedBack() {
            // With no entries there is nothing to pass along, so the click does nothing.
            if(data.size()>0){
                Bundle bundle = new Bundle();
                bundle.putSerializable("feedback", data.get(0));
                startActivity(FeedBackActivity.class, bundle);
            }
        }

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class BodyViewHolder extends BaseViewHolder {
        @Bind(R.id.titleText)
        TextView titleText;
        @Bind(R.id.contentText)
        TextView contentText;
        @Bind(R.id.gridView)
        GridView gridView;
        @Bind(R.id.createTimeText)
        TextView createTimeText;

        public BodyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
