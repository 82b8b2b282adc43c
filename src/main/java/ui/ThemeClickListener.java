/*
 * Handles clicks on the theme screen. Action 0 pops the activity's back stack, but only while the
 * fragment has an activity and is added. Any other action marks the clicked card as selected; if
 * the card's theme index differs from the current one, the index is saved to shared preferences
 * and the activity is recreated. The static ThemeFragment.themeSheetShown flag is set just before
 * the recreate.
 */
package ui;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.billing.PeriodUtils;
import app.period.ui.ThemeFragment;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;


public final class ThemeClickListener implements View.OnClickListener {
    public final int action;
    public final ThemeFragment host;

    public ThemeClickListener(ThemeFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Fragment themeFragment = host;
                try {
                    // Acts only while the fragment has an activity and is added. Any exception is
                    // only logged.
                    FragmentActivity iactivity = themeFragment.getActivity();
                    if (iactivity != null) {
                        if (themeFragment.isAdded()) {
                            FragmentManager fm = iactivity.getSupportFragmentManager();
                            fm.popBackStack();
                        }
                    }
                } catch (Exception e) {
                    Object[] objectArray = new Object[0];
                    Timber.d(e, "overlayClick", objectArray);
                }
                break;
            }
            default:
                ThemeFragment themeFragment = host;
                // The previous card's large shadow is reset before the clicked card takes it, so
                // the fragment's selectedCard field tracks the one highlighted card.
                View mSelected = themeFragment.selectedCard;
                if (mSelected != null) {
                    mSelected.setBackgroundResource(R.drawable.quick_edit_shadow);
                }

                themeFragment.selectedCard = (FrameLayout) v.findViewById(R.id.card);
                mSelected = themeFragment.selectedCard;
                if (mSelected != null) {
                    mSelected.setBackgroundResource(R.drawable.quick_edit_large_shadow);
                }

                // The clicked view's tag must hold an Integer theme index, or the cast or the
                // unboxing below fails.
                Integer curThemeIndex = (Integer)v.getTag();
                // Clicking the current theme only moves the highlight.
                if ((int)curThemeIndex != PeriodUtils.getAppThemeIndex()) {
                    int newTheme = (int)curThemeIndex;
                    try {
                        PeriodApp myApp = PeriodApp.instance;

                        SharedPreferences preferences = myApp.getSharedPreferences("theme_period_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("app_theme_index_key", newTheme);
                        // apply keeps the new value in memory at once and writes it to disk
                        // asynchronously, so the recreate below does not wait for the write.
                        editor.apply();
                    } catch (Exception e) {
                        Object[] objectArray = new Object[0];
                        Timber.d(e, "setAppTheme", objectArray);
                    }

                    // The flag is set even if saving the preference failed, since the catch above
                    // only logs.
                    ThemeFragment.themeSheetShown = true;
                    themeFragment.getActivity().recreate();
                }
        }
    }
}
