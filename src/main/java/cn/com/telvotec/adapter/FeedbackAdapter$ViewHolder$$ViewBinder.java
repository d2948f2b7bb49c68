package cn.com.telvotec.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

/**
 * Connects a FeedbackAdapter.ViewHolder to its row: it finds the info text, image tag, time text,
 * content frame and point tag views and stores each in the holder. Each lookup uses
 * findRequiredView, so the layout must contain every one of these ids.
 */
public class FeedbackAdapter$ViewHolder$$ViewBinder<T extends FeedbackAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.infoText, "field 'infoText'");
    target.infoText = finder.castView(view, R.id.infoText, "field 'infoText'");
    view = finder.findRequiredView(source, R.id.imgTagImg, "field 'imgTagImg'");
    target.imgTagImg = finder.castView(view, R.id.imgTagImg, "field 'imgTagImg'");
    view = finder.findRequiredView(source, R.id.timeText, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.timeText, "field 'timeText'");
    // The whole content frame is the click target. Debounced taps call goDeatil, which opens the
    // detail screen for the feedback in this row.
    view = finder.findRequiredView(source, R.id.contentFrame, "field 'contentFrame' and method 'goDeatil'");
    target.contentFrame = finder.castView(view, R.id.contentFrame, "field 'contentFrame'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goDeatil();
        }
      });
    view = finder.findRequiredView(source, R.id.pointTagImg, "field 'pointTagImg'");
    target.pointTagImg = finder.castView(view, R.id.pointTagImg, "field 'pointTagImg'");
  }

  /**
   * Clears all five view fields so the holder no longer refers to the row's views once the binding
   * is released.
   */
  @Override public void unbind(T target) {
    target.infoText = null;
    target.imgTagImg = null;
    target.timeText = null;
    target.contentFrame = null;
    target.pointTagImg = null;
  }
}
