/*
 * Callback contract that receives the view that was clicked.
 */
package app.community.ui;

import android.view.View;

public interface ItemClickListener
{

    public abstract void OnItemclick(View view);
}
