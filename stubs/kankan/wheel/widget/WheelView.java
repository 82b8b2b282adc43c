/*
 * Keeps the wheel as a LinearLayout whose child rows are rebuilt from the adapter by rebuildItems
 * after every setter and every step, each row given equal weight. onTouchEvent turns drags and
 * taps into setCurrentItem calls, and dispatchDraw adds the two lines around the middle row.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the kankan wheel widget (not served by any registry): a vertical list of
 * visibleItems rows from the adapter with the current item in the middle. Dragging up or down by
 * one row height moves the current item by one; the middle row is drawn in the tint colour
 * between two tinted lines. Every change of the current item is reported to the changing
 * listeners.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 3;
    private boolean cyclic = false;
    private int tintColor = 0xFF808080;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastTouchY;
    private float dragDistance;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        setClickable(true);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(tintColor);
    }

    public void setTintColor(int color) {
        tintColor = color;
        linePaint.setColor(color);
        rebuildItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        rebuildItems();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. The animation flag is
     * accepted and the item is shown at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            rebuildItems();
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            }
            View item;
            if (index < 0 || index >= count) {
                // an empty row keeps the current item in the middle
                item = viewAdapter.getEmptyItem(this);
            } else {
                item = viewAdapter.getItem(index, this);
            }
            TextView text = viewAdapter.findTextView(item);
            if (text != null) {
                boolean current = i == currentItem;
                text.setTextColor(current ? tintColor : 0xFF9E9E9E);
                text.setAlpha(current ? 1f : 0.7f);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            addView(item, params);
        }
    }

    private float rowHeight() {
        int rows = Math.max(1, visibleItems);
        float height = getHeight() > 0 ? getHeight() / (float) rows : 0;
        return height > 0 ? height : 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragDistance = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Movement adds up across ACTION_MOVE events and changes the item only once per
                // whole row, so there is no smooth scroll or fling, unlike the kankan wheel, which
                // scrolls by pixels and flings on release.
                dragDistance += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                float row = rowHeight();
                while (dragDistance >= row) {
                    dragDistance -= row;
                    setCurrentItem(currentItem - 1);
                }
                while (dragDistance <= -row) {
                    dragDistance += row;
                    setCurrentItem(currentItem + 1);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // a tap on the upper or lower row steps the wheel by one
                if (Math.abs(dragDistance) < 8 * getResources().getDisplayMetrics().density) {
                    float row = rowHeight();
                    int rowIndex = (int) (event.getY() / row);
                    int step = rowIndex - visibleItems / 2;
                    if (step != 0) {
                        setCurrentItem(currentItem + step);
                    }
                }
                dragDistance = 0;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragDistance = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (visibleItems > 0 && getHeight() > 0) {
            float row = getHeight() / (float) visibleItems;
            float top = row * (visibleItems / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + row, getWidth(), top + row, linePaint);
        }
    }
}
