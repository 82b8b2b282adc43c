package app.period.ui;

import com.mobeta.android.dslv.DragSortListView;
import com.zenrelix.period.CardSettingsActivity;

import app.billing.PeriodUtils;

/**
 * Drop listener of CardSettingsActivity's card list: a card dragged to another place keeps that
 * place, and the new order is stored at once, like a card switch.
 */
public final class CardSettingsBinder implements DragSortListView.DropListener {
    public final CardSettingsActivity activity;

    public CardSettingsBinder(CardSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        Object card = activity.cardList.remove(from);
        activity.cardList.add(to, card);
        activity.cardAdapter.setNotifyOnChange(false);
        activity.cardAdapter.clear();
        activity.cardAdapter.addAll(activity.cardList);
        activity.cardAdapter.notifyDataSetChanged();
        activity.dirty = true;
        PeriodUtils.saveCardList(activity.cardList);
    }
}
