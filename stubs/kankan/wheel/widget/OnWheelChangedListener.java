package kankan.wheel.widget;

/**
 * Part of the stand-in for the kankan wheel widget (not served by any registry): told when the
 * current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
