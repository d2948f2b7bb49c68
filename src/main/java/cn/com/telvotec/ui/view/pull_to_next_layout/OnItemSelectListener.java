package cn.com.telvotec.ui.view.pull_to_next_layout;

import android.view.View;

public interface OnItemSelectListener {
	/**
	 * 选中一项cell时触发的事件
	 * @param position 第几项cell
	 * @param view cell对应的View
	 */
	void onSelectItem(int position,View view);
}
