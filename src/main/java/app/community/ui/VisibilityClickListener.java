package app.community.ui;

import android.view.View;

public final class VisibilityClickListener
        implements android.view.View.OnClickListener
{
    public final int action;

    public VisibilityClickListener(int i)
    {
        action = i;
    }

    private void ignoreView(View view)
    {
    }

    /**
     * Action 0 hides the clicked view with GONE; any other action ignores the click.
     */
    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
        case 0:
            view.setVisibility(8);
            return;

        default:
            return;
        }
    }
}
