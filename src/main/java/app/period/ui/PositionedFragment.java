package app.period.ui;

import androidx.fragment.app.Fragment;

/**
 * Pairs a fragment with its pager position; both are fixed at construction.
 */
public final class PositionedFragment {
    public final int position;
    public final Fragment fragment;

    public PositionedFragment(int i, Fragment fragmentCompat) {
        position = i;
        fragment = fragmentCompat;
    }
}
