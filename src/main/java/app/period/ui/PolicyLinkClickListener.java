/*
 * Opens one of two fixed web pages from the navigation drawer in a viewer activity, chosen by
 * action: 0 for the privacy policy page and anything else for the delete-request page. The drawer
 * closes only when the activity starts without error.
 */
package app.period.ui;

import timber.log.Timber;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrelix.period.HomeActivity;

public final class PolicyLinkClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final int action;

    public PolicyLinkClickListener(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
            {
                HomeActivity that = activity;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacypolicy_period.html"));
                try {
                    that.startActivity(intent);
                    that.drawerLayout.closeDrawers();
                } catch (ActivityNotFoundException anfe) {
                    // If no activity handles the view intent, a chooser is tried. The drawer stays
                    // open on this path.
                    Intent chooserIntent = Intent.createChooser(intent, "");
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    that.startActivity(chooserIntent);
                } catch (SecurityException se) {
                    // A SecurityException is only logged, so the click has no visible result.
                    Timber.e(se, "", new Object[0]);
                }
                break;
            }
            default: {
                HomeActivity that = activity;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://backup.datastore.example/delete_request.html"));
                // This branch always adds NEW_TASK and has no chooser fallback.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    that.startActivity(intent);
                    that.drawerLayout.closeDrawers();
                } catch (Throwable t) {
                    Timber.e(t, "No browser installed", new Object[0]);
                }
                break;
            }
        }

    }
}
