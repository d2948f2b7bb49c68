/*
 * Inflates a layout once when built and shows that same view as a short toast near the bottom of
 * the screen.
 */
package cn.com.telvotec.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class CustomToast {

	private Context context;
	private View view;

	public CustomToast(Context context, int layoutId) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(layoutId, null);
	}

	private void show() {

		Toast toast = new Toast(context);
		// Offset 80 pixels up from the bottom edge, with no horizontal offset.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();

	}

}
