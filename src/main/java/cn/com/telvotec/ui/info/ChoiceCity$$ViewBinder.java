/*
 * Binds a ChoiceCity's scroll view, back button and list view from its inflated layout, and makes
 * a tap on the back view call back(); unbind clears all three fields.
 */
package cn.com.telvotec.ui.info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyListView;

public class ChoiceCity$$ViewBinder<T extends ChoiceCity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the layout set on ChoiceCity must contain
    // all three ids.
    view = finder.findRequiredView(source, R.id.sv_choice_addr, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv_choice_addr, "field 'sv'");
    view = finder.findRequiredView(source, R.id.back_choice_info, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_choice_info, "field 'back'");
    // The listener goes on the same view stored in back, and DebouncingOnClickListener drops rapid
    // repeat taps, so back() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listview_choiceaddress, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_choiceaddress, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.sv = null;
    target.back = null;
    target.listView = null;
  }
}
