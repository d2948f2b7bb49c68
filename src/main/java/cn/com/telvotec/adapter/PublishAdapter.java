/*
 * Shows a row of image thumbnails from a list of local file paths, where the final entry can
 * instead be a drawable resource id used as an add button. The constructor casts the context to
 * UploadPublish, so the hosting component must implement it. getView decodes each file
 * synchronously through the image loader at 80 by 80 and attaches a click handler. Ordinary
 * entries open ShowPicAcitivity with the path and isLocal set to true. The last entry calls
 * upload() unless islast has been set.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.telvotec.R;
import cn.com.telvotec.my_interface.UploadPublish;
import cn.com.telvotec.ui.ShowPicAcitivity;
import cn.com.telvotec.util.LogUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class PublishAdapter extends BaseAdapter{
	private List<String> paths;
	private Context context;
	UploadPublish uploadPublish;
	private DisplayImageOptions options;
	
	public boolean islast() {
		return islast;
	}

	public void setIslast(boolean islast) {
		this.islast = islast;
	}

	/**
	 * When false, the last path is parsed as a resource id and tapping it calls upload(). When
	 * true, the last entry behaves like every other file path.
	 */
	boolean islast;
	public PublishAdapter(Context context ,List<String> paths) {
		this.context = context;
		this.paths = paths;
		// Throws ClassCastException at construction if the context does not implement
		// UploadPublish.
		uploadPublish = (UploadPublish)context;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared field that each getView call reassigns to the holder of the row being bound; the
	 * click listener does not read it.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.ammeter_item, null);
			holder.img = (ImageView) view.findViewById(R.id.img_ammeter_item);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// unless islast is set, the last entry holds a drawable resource id instead of a file path
		if(paths.size() == (i + 1)){
			if(!islast){
				// Integer.parseInt throws NumberFormatException if the last entry is not numeric
				// while islast is false.
				holder.img.setImageResource(Integer.parseInt(paths.get(i)));
				
			}else{
				ImageSize imageSize = new ImageSize(80, 80);
				LogUtil.logE("xixi", "file://" + paths.get(i));
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + paths.get(i), imageSize);
				holder.img.setImageBitmap(bitmap);
			}
		}else{
			ImageSize imageSize = new ImageSize(80, 80);
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + paths.get(i), imageSize);
			holder.img.setImageBitmap(bitmap);
		}
		// A new listener is set on every bind and captures the final i, so a recycled row acts on
		// its current position. Example: with three paths and islast false, positions 0 and 1 open
		// the viewer, and position 2 calls upload().
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(i == (paths.size() - 1)){
					if(!islast){
						uploadPublish.upload();
					}else{
						Intent intent = new Intent();
						intent.setClass(context, ShowPicAcitivity.class);
						intent.putExtra("path", paths.get(i));
						intent.putExtra("isLocal", true);
						context.startActivity(intent);
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(context, ShowPicAcitivity.class);
					intent.putExtra("path", paths.get(i));
					intent.putExtra("isLocal", true);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}
	
	class ViewHolder{
		ImageView img;
	}
	
}
