package app.community.ui;

import android.content.Intent;
import android.view.View;

import com.zenrelix.period.NewsActivity;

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
     * Action 0 hides the clicked view with GONE, action 1 opens the news screen; any other action
     * ignores the click.
     */
    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
        case 0:
            view.setVisibility(8);
            return;

        case 1:
            // home's news button opens the news screen
            view.getContext().startActivity(new Intent(view.getContext(), NewsActivity.class));
            return;

        default:
            return;
        }
    }
}
