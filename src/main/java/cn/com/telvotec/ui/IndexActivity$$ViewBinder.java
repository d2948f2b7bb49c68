/*
 * Connects an IndexActivity to its inflated layout. bind looks up seventeen views by resource id
 * from the given source, casts each one to the type of the matching field and stores it, then
 * attaches debounced click listeners that forward to five of the activity's methods. unbind clears
 * the same seventeen fields. The fields are assigned directly from this class, so in the activity
 * they must be visible to the package, which is why they are protected rather than private.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is not in the layout, so a
   * layout without any of these ids stops binding at that view; the description names the field
   * and, where one exists, the click method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index, "field 'index' and method 'setIndex'");
    target.index = (LinearLayout) finder.castView(view, R.id.index, "field 'index'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the tab calls setIndex only once. The anonymous listener keeps the final target it captured.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setIndex();
      }
    });
    view = finder.findRequiredView(source, R.id.car, "field 'myCar' and method 'setCar'");
    target.myCar = (LinearLayout) finder.castView(view, R.id.car, "field 'myCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setCar();
      }
    });
    view = finder.findRequiredView(source, R.id.pile, "field 'findPile' and method 'setPile'");
    target.findPile = (LinearLayout) finder.castView(view, R.id.pile, "field 'findPile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPile();
      }
    });
    // help is bound as a field only and gets no click handler, unlike the other three tab
    // containers.
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = (LinearLayout) finder.castView(view, R.id.help, "field 'help'");
    // The scan button gets a click handler, but its image and label below are bound as fields
    // only.
    view = finder.findRequiredView(source, R.id.scannerIndex, "field 'scannerIndex' and method 'goScan'");
    target.scannerIndex = (LinearLayout) finder.castView(view, R.id.scannerIndex, "field 'scannerIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goScan();
      }
    });
    view = finder.findRequiredView(source, R.id.scannerIndexImg, "field 'scannerIndexImg'");
    target.scannerIndexImg = (ImageView) finder.castView(view, R.id.scannerIndexImg, "field 'scannerIndexImg'");
    view = finder.findRequiredView(source, R.id.scannerIndexText, "field 'scannerIndexText'");
    target.scannerIndexText = (TextView) finder.castView(view, R.id.scannerIndexText, "field 'scannerIndexText'");
    view = finder.findRequiredView(source, R.id.img_index, "field 'img_index'");
    target.img_index = (ImageView) finder.castView(view, R.id.img_index, "field 'img_index'");
    view = finder.findRequiredView(source, R.id.img_car, "field 'img_car'");
    target.img_car = (ImageView) finder.castView(view, R.id.img_car, "field 'img_car'");
    view = finder.findRequiredView(source, R.id.img_pile, "field 'img_pile'");
    target.img_pile = (ImageView) finder.castView(view, R.id.img_pile, "field 'img_pile'");
    view = finder.findRequiredView(source, R.id.img_help, "field 'img_help'");
    target.img_help = (ImageView) finder.castView(view, R.id.img_help, "field 'img_help'");
    view = finder.findRequiredView(source, R.id.text_index, "field 'text_index'");
    target.text_index = (TextView) finder.castView(view, R.id.text_index, "field 'text_index'");
    view = finder.findRequiredView(source, R.id.text_pile, "field 'text_pile'");
    target.text_pile = (TextView) finder.castView(view, R.id.text_pile, "field 'text_pile'");
    view = finder.findRequiredView(source, R.id.text_car, "field 'text_car'");
    target.text_car = (TextView) finder.castView(view, R.id.text_car, "field 'text_car'");
    view = finder.findRequiredView(source, R.id.text_help, "field 'text_help'");
    target.text_help = (TextView) finder.castView(view, R.id.text_help, "field 'text_help'");
    view = finder.findRequiredView(source, R.id.listview_index_activity, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview_index_activity, "field 'listView'");
    // The no-network banner is both stored in noNet and made clickable, so tapping it calls
    // setting on the activity.
    view = finder.findRequiredView(source, R.id.nonet_warning, "field 'noNet' and method 'setting'");
    target.noNet = (FrameLayout) finder.castView(view, R.id.nonet_warning, "field 'noNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
  }

  /**
   * Clears each field set in bind so the activity stops referencing the views. The click listeners
   * stay attached to the views and still hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.index = null;
    target.myCar = null;
    target.findPile = null;
    target.help = null;
    target.scannerIndex = null;
    target.scannerIndexImg = null;
    target.scannerIndexText = null;
    target.img_index = null;
    target.img_car = null;
    target.img_pile = null;
    target.img_help = null;
    target.text_index = null;
    target.text_pile = null;
    target.text_car = null;
    target.text_help = null;
    target.listView = null;
    target.noNet = null;
  }
}
