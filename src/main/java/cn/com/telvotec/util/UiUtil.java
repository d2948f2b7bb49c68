/*
 * Helpers for building a row of carousel indicator dots and for wiring a RecyclerView with a
 * linear, grid or staggered layout manager. All three layout helpers go through setRecyclerView to
 * get the default item animator.
 */
package cn.com.telvotec.util;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.DividerItemDecoration;

public class UiUtil {
	/**
	 * 轮播图下方的轮播标记(如：●○○○○)
	 * @param context
	 * @param carouseTag 本布局
	 * @param position viewpager.getCurrentItem()得到的值
	 * @param count 总共显示图片的数目(例：数组的长度)
	 */
	public static void showCarouseTag(Context context, LinearLayout carouseTag,int position, int count){
		// Clearing first lets the method be called on every page change to rebuild the dots.
		carouseTag.removeAllViews();
		for (int i = 0; i < count; i++) {
			TextView tag = new TextView(context);
			tag.setTextColor(context.getResources().getColor(R.color.white));
			tag.setTextSize(10f);
			// The modulo wraps a growing pager index: position 7 with count 5 fills dot 2. With
			// count 0 the loop never runs, so no division by zero happens.
			if(i == position % count){
				tag.setText("●");
			}else{
				tag.setText("○");
			}

			LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, five on each side.
			tagLp.setMargins(5, 0, 5, 0);
			tag.setLayoutParams(tagLp);
			carouseTag.addView(tag);
		}
	}

	public static LinearLayoutManager initListView(Context context, RecyclerView view){
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		setRecyclerView(view,linearLayoutManager);
		// Adds a new divider on each call, so initialising the same RecyclerView twice draws its
		// dividers twice.
		view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
		return linearLayoutManager;
	}

	public static void initGridView(Context context, RecyclerView view,int spanCount){
		GridLayoutManager gridLayoutManager=new GridLayoutManager(context,spanCount);
		setRecyclerView(view,gridLayoutManager);
	}
	
	public static void initWaterfallView(Context context, RecyclerView view,int spanCount){
		StaggeredGridLayoutManager waterfallLayoutManager=new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
		setRecyclerView(view,waterfallLayoutManager);
	}

	public static void setRecyclerView(RecyclerView view, RecyclerView.LayoutManager layoutManager){
		view.setLayoutManager(layoutManager);
		//添加动画
		view.setItemAnimator(new DefaultItemAnimator());
	}
}
