/*
 * Shows the theme picker: a horizontal row of nine cards, each with an app icon and a theme colour
 * taken by index from PeriodUtils, plus a tappable overlay. The card matching
 * PeriodUtils.getAppThemeIndex() gets a shadow background and is scrolled into view. Clicks go to
 * two ThemeClickListener instances, index 0 for the overlay and 1 for every card, with each card's
 * tag holding its theme index.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;


import app.billing.PeriodUtils;
import com.zenrelix.period.R;

import ui.ThemeClickListener;

public class ThemeFragment extends Fragment {
    public static boolean themeSheetShown;
    public LinearLayout themeHolder;
    public final ThemeClickListener overlayClickListener;
    public FrameLayout selectedCard;
    public final ThemeClickListener themeClickListener;

    public ThemeFragment() {
        this.overlayClickListener = new ThemeClickListener(this, 0);
        this.themeClickListener = new ThemeClickListener(this, 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_activity, container, false);

        this.themeHolder = view.findViewById(R.id.theme_holder);
        FrameLayout overlay = view.findViewById(R.id.overlay);
        overlay.setOnClickListener(this.overlayClickListener);

        LayoutInflater layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int properThemeIndex = PeriodUtils.getAppThemeIndex();
        // The count is fixed at 9, so appIcons and themeColors need at least nine entries; a
        // stored index outside 0 to 8 leaves every card without the shadow.
        for (int i = 0; i < 9; i++) {
            boolean isSelected = properThemeIndex == i;

            // Inflating with the holder as parent but attachToRoot false gives the card the
            // holder's layout params; addView below attaches it.
            FrameLayout viewOfChosenIcon = (FrameLayout) layoutInflater.inflate(R.layout.theme_card, this.themeHolder, false);
            viewOfChosenIcon.setOnClickListener(this.themeClickListener);
            // The boxed index lets the shared click listener tell which theme was tapped.
            viewOfChosenIcon.setTag(Integer.valueOf(i));
            ImageView icon = viewOfChosenIcon.findViewById(R.id.image);
            icon.setImageResource(PeriodUtils.appIcons[i]);
            icon.setBackgroundColor(this.getResources().getColor(PeriodUtils.themeColors[i]));

            if (isSelected) {
                viewOfChosenIcon.setBackgroundResource(R.drawable.quick_edit_large_shadow);
                selectedCard = viewOfChosenIcon;
            }
            this.themeHolder.addView(viewOfChosenIcon);
        }
        final HorizontalScrollView scrollView = view.findViewById(R.id.scroll_view);
        if (scrollView != null) {
            // View.post runs this later on the UI thread, after the cards have been added.
            // It scrolls the selected card into view.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (selectedCard != null) {
                        scrollView.smoothScrollTo(selectedCard.getLeft(), 0);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
