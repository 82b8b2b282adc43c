/*
 * Animates a view's layout height on each frame, either growing it toward targetHeight or
 * shrinking it to zero. Each frame sets the height in the layout params and calls requestLayout so
 * the new size takes effect. At the last frame an expand switches to WRAP_CONTENT and a collapse
 * hides the view.
 */
package app.billing;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class HeightAnimation extends Animation {
   public final int targetHeight;
   public final int mode;
   public final View view;

   public HeightAnimation(View view, int targetHeight, int mode) {
      this.mode = mode;
      this.view = view;
      this.targetHeight = targetHeight;
   }

   // Mode 0 expands the view up to its target height; any other mode collapses it and hides it at the end.
   @Override
   public final void applyTransformation(float interpolatedTime, Transformation transformation) {
      switch(this.mode) {
      case 0: {
         // Mode 0 casts the view to LinearLayout, so expanding any other view type throws
         // ClassCastException.
         View target = (LinearLayout)this.view;
         // With targetHeight 300, a frame at time 0.5 sets the height to 150. At time 1.0
         // WRAP_CONTENT lets the view take its measured size.
         target.getLayoutParams().height = interpolatedTime == 1.0F ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(this.targetHeight * interpolatedTime);
         target.requestLayout();
         return;
      }
      default: {
         View target = this.view;
         if(interpolatedTime == 1.0F) {
            // On the last frame the height keeps the previous frame's value. GONE removes the view
            // from layout instead.
            target.setVisibility(View.GONE);
         } else {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            int height = this.targetHeight;
            // With targetHeight 300, time 0.25 gives 300 - 75 = 225.
            layoutParams.height = height - (int)(height * interpolatedTime);
            target.requestLayout();
         }
         return;
      }
      }
   }

   @Override
   public final boolean willChangeBounds() {
      // Both branches give true, so every mode reports that it changes bounds.
      boolean changes;
      switch(this.mode) {
      case 0:
         changes = true;
         break;
      default:
         changes = true;
      }

      return changes;
   }
}
