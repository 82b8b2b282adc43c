package wizard;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Stores the length chosen on a wizard wheel in the wizard data: kind 0 the cycle length (item
 * index + 10), kind 1 the period length (item index + 1).
 */
public final class LengthWheelListener implements OnWheelChangedListener {
    public final int kind;
    public final Object owner;

    public LengthWheelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (kind == 0) {
            CycleLengthFragment fragment = (CycleLengthFragment) owner;
            if (fragment.setupData != null) {
                fragment.setupData.cycleLength = newValue + 10;
            }
        } else {
            PeriodLengthFragment fragment = (PeriodLengthFragment) owner;
            if (fragment.setupData != null) {
                fragment.setupData.periodLength = newValue + 1;
            }
        }
    }
}
