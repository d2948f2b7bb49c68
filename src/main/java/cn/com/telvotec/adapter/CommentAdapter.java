/*
 * Renders each Comment as one v_item_comment row, in list order. The constructor builds one
 * DisplayImageOptions, a default user icon drawn through CircleBitmapDisplayer, and every row
 * reuses it. getView binds author, time and text from the comment, then hands the avatar address
 * to the shared ImageLoader to load into the row's ImageView.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Comment;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.util.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Comments under an article on its detail screen: round avatar, author, time and text. A null list
 * shows as empty.
 */
public class CommentAdapter extends ListRowAdapter<Comment> {
    private DisplayImageOptions options;

    public CommentAdapter(Context context, List<Comment> data) {
        super(context, data);
        // Built once per adapter rather than per row, since every avatar uses the same placeholder
        // and round display.
        options = ImgLoaderManager.getOptions(R.drawable.default_user_icon, new CircleBitmapDisplayer());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_comment, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.v_comment_icon);
            holder.name = (TextView) view.findViewById(R.id.v_comment_name);
            holder.time = (TextView) view.findViewById(R.id.v_comment_time);
            holder.content = (TextView) view.findViewById(R.id.v_comment_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Comment comment = data.get(i);
        // Only a null author becomes "匿名"; an empty name is shown as empty.
        holder.name.setText(comment.getCreate_name() == null ? "匿名" : comment.getCreate_name());
        holder.time.setText(comment.getCreate_time());
        holder.content.setText(comment.getComment_ctn());
        // The ImageView may be recycled from another row, so the avatar load is issued on every
        // call, not only when the row is inflated.
        ImageLoader.getInstance().displayImage(comment.getUser_url_pic(), holder.icon, options);
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView content;
    }
}
