package mitevik;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrelix.period.pill.MiteVikDialogActivity;

import app.period.ui.CardProvider;
import app.util.AppUtils;

/**
 * The wizard's buttons: kind 0 next, kind 1 previous. Next keeps the current page's input and
 * moves on; on the last page, or when the reminder was turned off on the first page, it saves
 * the reminder, schedules (or cancels) its alarm and closes with RESULT_OK. Previous on the
 * first page cancels the wizard.
 */
public final class WizardNavListener implements View.OnClickListener {
    public final MiteVikDialogActivity activity;
    public final int kind;

    public WizardNavListener(MiteVikDialogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MiteVikDialogActivity host = activity;
        int current = host.viewPager.getCurrentItem();
        if (kind == 0) {
            Object page = host.pagerAdapter.instantiateItem(host.viewPager, current);
            if (page instanceof CardProvider && !((CardProvider) page).saveInput()) {
                return;
            }
            if (host.deactivated || current == host.pagerAdapter.getCount() - 1) {
                host.wizardData.active = !host.deactivated;
                host.wizardData.saveToPreferences(true);
                AppUtils.schedulePillAlarm(host.wizardData);
                // The home screen refreshes its cards from the page's card tag and indices.
                Intent result = new Intent();
                result.putExtra("destination_card_tag_key", ((CardProvider) page).getCardTag());
                result.putExtra("destination_fragment_key", ((CardProvider) page).getCardIndices());
                host.setResult(Activity.RESULT_OK, result);
                host.finish();
            } else {
                host.viewPager.setCurrentItem(current + 1);
            }
        } else {
            if (current == 0) {
                host.finish();
            } else {
                host.viewPager.setCurrentItem(current - 1);
            }
        }
    }
}
