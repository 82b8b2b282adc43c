/*
 * ButterKnife binding for MonthPagerFragment. The constructor looks up the two arrow views,
 * assigns them to the fragment's fields and sends debounced clicks to prev and next. It wires the
 * close view to closeCal only when the layout has one. unbind undoes all of this and can run only
 * once.
 */
package com.zenrelix.period;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

public class MonthPagerFragment_ViewBinding implements Unbinder {
  private MonthPagerFragment target;

  private View previousView;

  private View nextView;

  private View closeCalView;

  public MonthPagerFragment_ViewBinding(final MonthPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, so both arrows must be
    // present in every layout the fragment inflates.
    view = Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'prev'");
    target.previous = Utils.castView(view, R.id.previous, "field 'previous'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.prev(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.next(v);
      }
    });
    // Plain findViewById is used because closeCal is optional; a null result leaves closeCalView
    // null, and unbind checks for that.
    view = source.findViewById(R.id.close_cal);
    if (view != null) {
      closeCalView = view;
      view.setOnClickListener(new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
          target.closeCal(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw; removing the listeners stops the views
    // from calling back into the fragment.
    MonthPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previous = null;
    target.next = null;

    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    if (closeCalView != null) {
      closeCalView.setOnClickListener(null);
      closeCalView = null;
    }
  }
}
