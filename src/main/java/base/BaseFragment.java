package base;

import android.view.View;

import androidx.fragment.app.Fragment;

import parallax.ParallaxContainer;
import parallax.ParallaxPage;

/**
 * Base of the wizard pages: passes the pager's scroll offset on to a parallax root layout.
 */
public class BaseFragment extends Fragment implements ParallaxPage {

    @Override
    public void setOffset(float offset) {
        View root = getView();
        if (root instanceof ParallaxContainer) {
            ((ParallaxContainer) root).setOffset(offset);
        }
    }
}
