/*
 * ListView adapter that renders each CarArticle as a trend row: avatar, author, time, #title#,
 * text, praise and reply counts, an inline comment list with a "more" marker, and pictures parsed
 * from a comma-separated URL string. A single picture goes into one ImageView that is resized to
 * its aspect ratio once the bitmap loads; two or more go into a grid. Praise sends Praise.praise
 * through the application's Api and HttpTool and increments the local count at once. Picture taps
 * open ShowPicAcitivity, and comment taps open ArticleDetailActivity with the article in a Bundle.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.Praise;
import cn.com.telvotec.bean.CarArticle;
import cn.com.telvotec.ui.ShowPicAcitivity;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CarCirclesAdapter extends android.widget.BaseAdapter {

    private List<CarArticle> data;
    private Context context;
    ArticlePhotoAdapter adapter;
    ViewHolder holder;
	/**
	 * options draws avatars through CircleBitmapDisplayer with default_user_icon as placeholder;
	 * nomOptions draws article pictures with default_img; both cache on disk and in memory and
	 * decode as RGB_565.
	 */
	private DisplayImageOptions options,nomOptions;
	private BootstrapApplication application;

    public CarCirclesAdapter(Context context, List<CarArticle> data) {
        this.context = context;
        this.data = data;
        application = BootstrapApplication.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.default_user_icon)
				.showImageOnFail(R.drawable.default_user_icon)
				.showImageOnLoading(R.drawable.default_user_icon)
				.displayer(new CircleBitmapDisplayer())
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// No displayer is set, so pictures are drawn without the avatar transformation.
		nomOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.showImageOnLoading(R.drawable.default_img)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
        // Inflates and caches the views only for a new row; recycled rows reuse the holder stored
        // in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_trend, null);
            holder.icon = (ImageView) view
                    .findViewById(R.id.icon_item_trend);
            holder.username = (TextView) view
                    .findViewById(R.id.username_item_trend);
            holder.content = (TextView) view
                    .findViewById(R.id.content_item_trend);
            holder.title = (TextView) view
                    .findViewById(R.id.title_item_trend);
            holder.gridView = (MyGridView) view
                    .findViewById(R.id.gridview_item_trend);
            holder.praise = (TextView) view
                    .findViewById(R.id.praise_item_trend);
            holder.singleImg = (ImageView) view
                    .findViewById(R.id.singleImg);
            holder.discuss = (TextView) view
                    .findViewById(R.id.discuss_item_trend);
            holder.time = (TextView) view
                    .findViewById(R.id.createtime_item_trend);
            holder.listView = (MyListView) view.findViewById(R.id.commentList);
			holder.more = (TextView) view.findViewById(R.id.more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		/**没有评论隐藏list,评论条数不大于list size 隐藏 更多*/
		if (data.get(i).getComment_list().getList()==null || !(data.get(i).getComment_list().getList().size() > 0)) {
			holder.listView.setVisibility(View.GONE);
		} else {
			holder.listView.setVisibility(View.VISIBLE);
			// A fresh comment adapter is built on every bind for this row's comments.
			PoleCommentAdapter adapter = new PoleCommentAdapter(context, data.get(i).getComment_list().getList());
			holder.listView.setAdapter(adapter);
		}

        // Attached even when the list is hidden; any comment tap opens the whole article.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The article goes in a Bundle under "CarArticle", while ArticleAdapter passes its
                // article under "pole_circle", so the detail screen must check the key that
                // matches its caller.
                bundle.putSerializable("CarArticle",data.get(i));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

		// Example: total_num "7" with 2 comments listed shows "more", and "2" with 2 listed hides
		// it; total_num must parse as an integer.
		if (data.get(i).getComment_list().getList()==null || !(Integer.parseInt(data.get(i).getComment_list().getTotal_num()) > data.get(i).getComment_list().getList().size())) {
			holder.more.setVisibility(View.GONE);
		} else {
			holder.more.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage(data.get(i).getUser_url_pic(), holder.icon,options);
        // A null author name is shown as "匿名".
        holder.username.setText(data.get(i).getCreate_name() == null ? "匿名" : data.get(i).getCreate_name());
        holder.time.setText(data.get(i).getCreate_time());
        // Text colour comes from the table_text_header resource and is reapplied on each bind.
        holder.content.setTextColor(context.getResources().getColor(R.color.table_text_header));
        holder.content.setText(data.get(i).getArticle_ctn());
        // Wraps the title in hashes: "Trip" shows "#Trip#", and a null title shows "#null#"
        // through string concatenation.
        holder.title.setText("#" + data.get(i).getTitle() + "#");
        holder.praise.setText(data.get(i).getScore_no());
        holder.discuss.setText(data.get(i).getReply_no());
        // Sends the praise request, then raises the local count at once, e.g. "4" to "5", and
        // redraws; a score that is not an integer throws NumberFormatException.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Praise.praise(application.getApi(),
						application.getHttpTool(), data.get(i).getArticle_id());
                int score = Integer.parseInt(data.get(i).getScore_no());
                score++;
                data.get(i).setScore_no("" + score);
                notifyDataSetChanged();
            }
        });
        final List<String> pics = new ArrayList<String>();
        // An empty string yields no pictures; otherwise each comma-separated URL becomes one
        // entry, with trailing empty pieces dropped by split.
        if (!data.get(i).getUrl_pic().equals("")) {
            String[] pic = data.get(i).getUrl_pic().split(",");
            for (int x = 0; x < pic.length; x++) {
                pics.add(pic[x]);
            }
        }
		/**图片数量大于1 gridview 否则 单张图片imageView 加载*/
        if (pics == null || pics.size() <= 0) {
            holder.singleImg.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
        } else {
            // Two or more pictures use the grid and hide the single image; exactly one uses
            // singleImg, sized from the loaded bitmap.
            if(pics.size()>1){
                adapter = new ArticlePhotoAdapter(pics,
                        context);
                UIUtils.setListViewHeightBasedOnChildren(holder.gridView);
                holder.gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                holder.gridView.setVisibility(View.VISIBLE);
                holder.singleImg.setVisibility(View.GONE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                        Intent intent = new Intent();
                        intent.setClass(context, ShowPicAcitivity.class);
                        // j indexes pics, matching the grid adapter's order.
                        intent.putExtra("path", pics.get(j));
                        intent.putExtra("isLocal", false);
                        context.startActivity(intent);
                    }
                });
            }else {
                holder.gridView.setVisibility(View.GONE);
                holder.singleImg.setVisibility(View.VISIBLE);
                // 异步回调时 holder 可能已指向别的行，保存本行的图片控件
                final ImageView singleImg = holder.singleImg;
                // Loads through nomOptions, so default_img shows while loading and on failure.
                ImageLoader.getInstance().displayImage(pics.get(0), holder.singleImg,nomOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    // Nothing is resized on failure, so a recycled singleImg keeps the size from
                    // its last completed load while showing default_img.
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Scales the longer side to the img_stand dimension and the other in
                        // proportion: with stand 300, an 800x400 bitmap gets 300x150 and a 400x800
                        // one gets 150x300; multiplying before dividing keeps integer precision.
                        int wid = bitmap.getWidth();
                        int hei = bitmap.getHeight();
                        int stand = context.getResources().getDimensionPixelSize(R.dimen.img_stand);
                        // A square bitmap takes the else branch and becomes stand by stand.
                        if(wid>hei){
                            ViewGroup.LayoutParams params=singleImg.getLayoutParams();
                            params.width=stand;
                            params.height=stand*hei/wid;
                            singleImg.setLayoutParams(params);
                        }else{
                            ViewGroup.LayoutParams params=singleImg.getLayoutParams();
                            params.height=stand;
                            params.width=stand*wid/hei;
                            singleImg.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                holder.singleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, ShowPicAcitivity.class);
                        // The single image opens its only URL, pics.get(0), as a remote picture.
                        intent.putExtra("path", pics.get(0));
                        intent.putExtra("isLocal", false);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Its fields are filled once per inflated row and reused while the row is recycled.
     */
    public class ViewHolder {
        ImageView icon;
        TextView username;
        TextView content;
        TextView title;
        TextView praise;
        TextView discuss;
        ImageView singleImg;
        TextView time;
		TextView more;
        MyGridView gridView;
        MyListView listView;
    }
}
