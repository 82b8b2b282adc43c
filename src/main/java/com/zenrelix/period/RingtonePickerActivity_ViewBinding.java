/*
 * ButterKnife binding for RingtonePickerActivity. It assigns the list, app bar and container views
 * to the activity and sends debounced clicks on the OK and cancel buttons to okClick and
 * cancelClick. unbind nulls those fields, removes both listeners and throws if the bindings were
 * already cleared.
 */
package com.zenrelix.period;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class RingtonePickerActivity_ViewBinding implements Unbinder {
  private RingtonePickerActivity target;

  private View okView;

  private View cancelView;

  public RingtonePickerActivity_ViewBinding(final RingtonePickerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and fails if the view is missing or of
    // another type; these three views get fields only, with no click handlers.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // The buttons are not stored in activity fields; this binding keeps them only so that unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'okClick'");
    okView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.okClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RingtonePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.appBarLayout = null;
    target.container = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
