/*
 * Base for screens that let the user pick from two side-by-side wheels in a dialog at the bottom
 * of the screen. A subclass sets firstData and secondData, calls showWheelViewAdl, and implements
 * choiceOk. choiceOk runs when sure is pressed, while the dialog and wheelView1 and wheelView2 are
 * still in place to read from. Cancel only dismisses.
 */
package cn.com.telvotec.ui;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.WheelView;

import java.util.List;

public abstract class WheelViewActivity extends BaseActivity {
	protected List<String> firstData;
	protected List<String> secondData;
	protected WheelView wheelView1;
	protected WheelView wheelView2;
	protected TextView sure;
	protected TextView cancel;
	protected AlertDialog wheelViewAdl;

	public List<String> getFirstData() {
		return firstData;
	}

	public void setFirstData(List<String> data) {
		this.firstData = data;
	}

	public List<String> getSecondData() {
		return secondData;
	}

	public void setSecondData(List<String> secondData) {
		this.secondData = secondData;
	}

	/**
	 * On sure, choiceOk runs before the dismiss, so the selections are read while the dialog is
	 * still showing. Both buttons check that the dialog exists and is showing before dismissing.
	 */
	protected View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.sure:
					choiceOk();
					if (wheelViewAdl != null && wheelViewAdl.isShowing()) {
						wheelViewAdl.dismiss();
					}
					break;
				case R.id.cancel:
					if (wheelViewAdl != null && wheelViewAdl.isShowing()) {
						wheelViewAdl.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * Each call builds a new dialog and rebinds wheelView1, wheelView2, sure and cancel to it.
	 * firstData and secondData are handed to the wheels at the end, so they must be set
	 * beforehand.
	 */
	protected void showWheelViewAdl() {
		LayoutInflater inflater = getLayoutInflater();
		//获取自定义布局文件poup_wheelview.xml的视图
		View ppView = inflater.inflate(R.layout.poup_wheelview, null);
		wheelViewAdl = new AlertDialog.Builder(this,
				R.style.popupDialog).create();
		wheelViewAdl.show();

		// The custom layout goes onto the dialog window after show() and replaces the dialog's own
		// content. It is then stretched to full width at the bottom.
		Window window = wheelViewAdl.getWindow();
		// 设置布局
		window.setContentView(ppView);

		// 设置窗口的大小及位置
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		wheelView1 = (WheelView) ppView.findViewById(R.id.wheelView);
		wheelView2 = (WheelView) ppView.findViewById(R.id.wheelView2);
		sure = (TextView) ppView.findViewById(R.id.sure);
		cancel = (TextView) ppView.findViewById(R.id.cancel);
		sure.setOnClickListener(mOnclickListener);
		cancel.setOnClickListener(mOnclickListener);

		// Offset and selection are set on both wheels before the items are supplied.
		wheelView1.setOffset(1);
		wheelView2.setOffset(1);
		wheelView1.setSeletion(1);
		wheelView2.setSeletion(1);
		wheelView1.setItems(firstData);
		wheelView2.setItems(secondData);
	}

	protected abstract void choiceOk();
}
