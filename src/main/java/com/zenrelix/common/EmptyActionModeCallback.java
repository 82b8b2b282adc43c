/*
 * Action-mode callback that blocks every contextual action mode. onCreateActionMode returns false,
 * which cancels the mode before any menu appears, and the other callbacks do nothing.
 */
package com.zenrelix.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class EmptyActionModeCallback implements ActionMode.Callback {

    @Override
    public final boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem)
    {
        boolean flag = false;
        return flag;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode paramActionMode, Menu paramMenu) {
        boolean flag = false;
        return flag;
    }

    @Override
    public final void onDestroyActionMode(ActionMode paramActionMode)
    {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu) {
        boolean flag = false;
        return flag;
    }
}
