package app.period.ui;

import androidx.fragment.app.FragmentManager;

import android.view.View;


public final class PagerNavClickListener implements View.OnClickListener {
    public final MonthPagerFragment owner;
    public final int kind;

    public PagerNavClickListener(MonthPagerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 steps back and stops at item 0. Kind 1 steps forward with no upper check here.
        // Any other kind pops the parent back stack when there is a parent manager.
        switch (kind) {
            case 0: {
                int current = owner.pager.getCurrentItem();
                if (current > 0) {
                    owner.pager.setCurrentItem(current - 1);
                }
                break;
            }
            case 1: {
                owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1);
                break;
            }
            default: {
                final FragmentManager fragmentManager = owner.getParentFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
            }
        }
    }
}
