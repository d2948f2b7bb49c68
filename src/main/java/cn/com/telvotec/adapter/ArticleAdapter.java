/*
 * ListView adapter that renders each PoleArticle as a row: avatar, author name, time, text, reply
 * and praise counts, a photo grid built from a comma-separated URL string, and an inline comment
 * list with a "more" marker. Rows reuse a ViewHolder kept in the view's tag. Tapping praise sends
 * AddPraise through the application's Api and HttpTool and bumps the local count at once. Tapping
 * a photo opens ShowPicAcitivity, and tapping a comment opens ArticleDetailActivity with the whole
 * article.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.AddPraise;
import cn.com.telvotec.bean.PoleArticle;
import cn.com.telvotec.ui.ShowPicAcitivity;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.LogUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class ArticleAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<PoleArticle> data;
    /**
     * Both fields are overwritten on each getView call, so the click listeners below read data and
     * the captured row index i instead of them.
     */
    ArticlePhotoAdapter adapter;
    ViewHolder holder;
    BootstrapApplication application;
    DisplayImageOptions options;

    public ArticleAdapter(Context context, List<PoleArticle> data) {
        this.context = context;
        this.data = data;
        application = BootstrapApplication.getInstance();
        // Avatar options: default_user_icon while loading, for an empty URL and on failure, cached
        // in memory and on disk, decoded as RGB_565 at two bytes per pixel, and drawn through
        // CircleBitmapDisplayer.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .showImageOnFail(R.drawable.default_user_icon)
                .showStubImage(R.drawable.default_user_icon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer()) // 这个是使圆形图像的方法
                .build();
    }

    @Override
    public int getCount() {
        // Counts the caller's list directly; it is not copied, so changes to it show after
        // notifyDataSetChanged().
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
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.article_item,
                    null);
            holder.icon = (ImageView) view
                    .findViewById(R.id.icon_article_item);
            holder.name = (TextView) view
                    .findViewById(R.id.name_article_item);
            holder.time = (TextView) view
                    .findViewById(R.id.time_article_item);
            holder.content = (JustifyTextView) view
                    .findViewById(R.id.content_article_item);
            holder.gridView = (MyGridView) view
                    .findViewById(R.id.gridview_article_item);
            holder.listView = (MyListView) view.findViewById(R.id.commentList);
            holder.discuss = (TextView) view.findViewById(R.id.discuss);
            holder.praise = (TextView) view.findViewById(R.id.praise);
            holder.more = (TextView) view.findViewById(R.id.more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only a null name becomes "匿名"; an empty string is shown as is.
        holder.name.setText(data.get(i).getCreate_name() == null ? "匿名" : data.get(i)
                .getCreate_name());
        holder.time.setText(data.get(i).getCreate_time());
        holder.content.setText(data.get(i).getArticle_ctn());
        holder.discuss.setText(data.get(i).getReply_no());
        holder.praise.setText(data.get(i).getScore_no());
        ImageLoader.getInstance().displayImage(data.get(i).getUser_url_pic(),
                holder.icon, options);
        // Reattached on every bind, so a recycled row's button always acts on its current article.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPraise.addPraise(application.getApi(), data.get(i)
                                .getArticle_id(),
                        application.getHttpTool());
                // The score is kept as text: "4" is parsed, becomes 5 and is stored back as "5"; a
                // value that is not an integer throws NumberFormatException here.
                int score = Integer.parseInt(data.get(i)
                        .getScore_no());
                score++;
                data.get(i)
                        .setScore_no("" + score);
                // Redraws the visible rows so the bumped count appears at once.
                notifyDataSetChanged();
            }
        });

        final List<String> pics = new ArrayList<String>();
        // An empty string means no pictures; "a.jpg,b.jpg" gives two entries, and split drops
        // trailing empty pieces, so "a.jpg," gives one.
        if (!data.get(i).getUrl_pic().equals("")) {
            String[] pic = data.get(i).getUrl_pic()
                    .split(",");
            LogUtil.logE("ArticleAdapter", data.get(i).getUrl_pic());
            for (String str : pic) {
                pics.add(str);
            }
            LogUtil.logE("ArticleAdapter", pics.size() + "");
        }

        // pics is never null here, so only the empty case hides the grid.
        if (pics == null || pics.size() <= 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            adapter = new ArticlePhotoAdapter(pics,
                    context);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShowPicAcitivity.class);
                    // j indexes pics, the same list handed to the grid's adapter.
                    intent.putExtra("path", pics.get(j));
                    intent.putExtra("isLocal", false);
                    context.startActivity(intent);
                }
            });
        }
        if (data.get(i).getComment_list().getList() == null
                || data.get(i).getComment_list().getList().size() <= 0) {
            holder.listView.setVisibility(View.GONE);
        } else {
            holder.listView.setVisibility(View.VISIBLE);
            PoleCommentAdapter adapter = new PoleCommentAdapter(context,
                    data.get(i).getComment_list().getList());
            holder.listView.setAdapter(adapter);
        }
        // Shows "more" when the server total exceeds the comments carried in the row: total "5"
        // with 3 listed is visible, total "3" with 3 listed is hidden; a null list hides it.
        if (data.get(i).getComment_list().getList() != null
                && (Integer.parseInt(data.get(i).getComment_list().getTotal_num()) > data
                .get(i).getComment_list().getList().size())) {
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.GONE);
        }
        // Set even when the comment list is hidden; it opens the whole article, whichever comment
        // was tapped.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(
                        context,
                        ArticleDetailActivity.class);
                // Passed under "pole_circle".
                intent.putExtra("pole_circle", data.get(i));
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Cached in the row's tag, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        JustifyTextView content;
        MyGridView gridView;
        TextView praise;
        TextView more;
        TextView discuss;
        MyListView listView;
    }
}
