/*
 * ButterKnife binding for SetupActivity. It assigns the pager, the four buttons, the page
 * indicator, the app bar and the content layout to the activity. Debounced clicks on the agree,
 * done, next and previous buttons go to the matching activity methods. All eight lookups are
 * required, so a layout missing any of these ids fails when binding. unbind nulls every field,
 * detaches the four listeners and refuses a second call.
 */
package com.zenrelix.period;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.zenrelix.period.view.NonSwipeableViewPager;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  private View iAgreeView;

  private View doneView;

  private View nextView;

  private View prevView;

  public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    // The pager is cast to NonSwipeableViewPager, so the layout must use that view type for this
    // id.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", NonSwipeableViewPager.class);
    // Each button view is stored in an activity field through castView and also kept here, so its
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.i_agree_button, "field 'iAgreeButton' and method 'iAgreeClick'");
    target.iAgreeButton = Utils.castView(view, R.id.i_agree_button, "field 'iAgreeButton'", AppCompatButton.class);
    iAgreeView = view;
    // DebouncingClickListener suppresses a repeat click that comes in right after the previous
    // one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.iAgreeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton' and method 'doneClick'");
    target.doneButton = Utils.castView(view, R.id.done_button, "field 'doneButton'", AppCompatButton.class);
    doneView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.doneClick(v);
      }
    });
    // The next and previous buttons are ImageButtons while agree and done are AppCompatButtons;
    // castView checks each type against the layout.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextClick'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_button, "field 'mPrevButton' and method 'prevClick'");
    target.mPrevButton = Utils.castView(view, R.id.prev_button, "field 'mPrevButton'", ImageButton.class);
    prevView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.prevClick(v);
      }
    });
    target.inkPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.setupContent = Utils.findRequiredViewAsType(source, R.id.setup_content, "field 'setupContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.iAgreeButton = null;
    target.doneButton = null;
    target.mNextButton = null;
    target.mPrevButton = null;
    target.inkPageIndicator = null;
    target.appBarLayout = null;
    target.setupContent = null;

    // The activity fields are already null at this point, but this binding's own view references
    // still hold the buttons, so their listeners can still be removed.
    iAgreeView.setOnClickListener(null);
    iAgreeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
