/*
 * Flow layout that places visible children left to right and wraps them into rows, like words in a
 * paragraph. onMeasure measures each child and groups the children into RowSlot entries, adding up
 * each entry's measuredWidth and keeping its tallest measuredHeight. It then sizes the group from
 * those rows and publishes them in rows. onLayout walks the same children again and uses each
 * row's height to step down. Layout therefore depends on a prior measure pass, which the view
 * framework performs first.
 */
package com.zenrelix.community;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.community.ui.RowSlot;

import app.news.StyleableIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RowLayout extends ViewGroup
{
    public final int horizontalSpacing;
    public final int verticalSpacing;
    /**
     * This list is replaced by an unmodifiable one after each measure, and onMeasure always adds
     * at least one slot. With the initial empty list, the first next() in onLayout would throw.
     */
    public List<RowSlot> rows = Collections.emptyList();

    public RowLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // Index 0 of pairAttrs gives the horizontal gap and index 1 the vertical gap, each 5 px
        // when unset. recycle returns the TypedArray to the system pool.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.pairAttrs);
        this.horizontalSpacing = a.getDimensionPixelSize(0, 5);
        this.verticalSpacing = a.getDimensionPixelSize(1, 5);
        a.recycle();
    }

    private List<View> getLayoutChildren()
    {
        final List<View> children = new ArrayList<>();
        for(int i = 0; i < this.getChildCount(); i++)
        {
            View view = this.getChildAt(i);
            // GONE children take no space, but INVISIBLE ones are still measured and placed.
            if(view.getVisibility() != View.GONE)
                children.add(view);
        }
        return children;
    }

    public int getHorizontalPadding()
    {
        return getPaddingLeft() + getPaddingRight();
    }

    public int getVerticalPadding()
    {
        return getPaddingTop() + getPaddingBottom();
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right,
                                  final int bottom)
    {
        final int maxRight = this.getMeasuredWidth() - this.getPaddingRight();
        int posx = this.getPaddingLeft();
        int posy = this.getPaddingTop();
        final Iterator<RowSlot> rowSlots = this.rows.iterator();
        RowSlot rowSlot = rowSlots.next();
        for(final View child : getLayoutChildren())
        {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // A child wraps when it would pass the right padding edge, unless it is the first in
            // its row, so an over-wide child still gets a row of its own. Example: with width 100,
            // no padding, spacing 5 and widths 40, 40 and 30, the first two land at x 0 and 45.
            // The third would start at 90 and end at 120, so it moves to x 0 on the next row.
            if(posx + width > maxRight && posx != getPaddingLeft())
            {
                posx = getPaddingLeft();
                // The next row starts below the tallest child of the current row, plus the
                // vertical spacing.
                posy += rowSlot.measuredHeight + this.verticalSpacing;
                if(rowSlots.hasNext())
                    rowSlot = rowSlots.next();
            }
            child.layout(posx, posy, posx + width, posy + height);
            posx += width + this.horizontalSpacing;
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();
        final List<RowSlot> rowSlots = new ArrayList<>();
        RowSlot currentRow = new RowSlot(this, width, widthMode);
        rowSlots.add(currentRow);

        for(final View child : getLayoutChildren())
        {
            final int childWidthMeasureSpec;
            final int childHeightMeasureSpec;
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            // MATCH_PARENT takes the full content width exactly. WRAP_CONTENT gets it as an upper
            // bound, or no bound when the parent has none, and a fixed size is passed through as
            // EXACTLY. Heights follow the same rule below.
            if(lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
            {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            else if(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                        widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            }
            else
            {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            else if(lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                        heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            }
            else
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            // Rows only wrap when the available width is bounded
            if(currentRow.last != MeasureSpec.UNSPECIFIED)
            {
                int rowWidth = currentRow.measuredWidth;
                // This is the width the row would have with this child added, counting the gap
                // only if the row already holds something. A new RowSlot is started when that
                // width exceeds the row's first value, but never for a row that is still empty.
                int newRowWidth = rowWidth == 0 ? measuredWidth
                        : rowWidth + currentRow.row.horizontalSpacing + measuredWidth;
                if(rowWidth != 0 && newRowWidth > currentRow.first)
                {
                    currentRow = new RowSlot(this, width, widthMode);
                    rowSlots.add(currentRow);
                }
            }

            // The child is added to whichever row is current, widening it by the gap plus the
            // child and raising its height to that of its tallest child.
            int newRowWidth = currentRow.measuredWidth;
            if(newRowWidth != 0)
            {
                newRowWidth += measuredWidth + currentRow.row.horizontalSpacing;
            }
            else
            {
                newRowWidth = measuredWidth;
            }
            currentRow.measuredWidth = newRowWidth;
            currentRow.measuredHeight = Math.max(currentRow.measuredHeight, measuredHeight);

        }
        int w = 0;
        int h = 0;
        for(int i = 0; i < rowSlots.size(); i++)
        {
            currentRow = rowSlots.get(i);
            // Rows are stacked with the vertical spacing between them but not after the last one,
            // so heights 20 and 30 with spacing 5 give 55.
            h += currentRow.measuredHeight;
            if(i < rowSlots.size() - 1)
                h += this.verticalSpacing;
            w = Math.max(w, currentRow.measuredWidth);
        }
        final int measuredWidth, measuredHeight;
        // An EXACTLY spec is used as given. Otherwise the width is the widest row plus padding,
        // and the height is the stacked rows plus padding.
        if(widthMode == MeasureSpec.EXACTLY)
        {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        else
        {
            measuredWidth = w + getHorizontalPadding();
        }
        if(heightMode == MeasureSpec.EXACTLY)
        {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        else
        {
            measuredHeight = h + getVerticalPadding();
        }
        this.setMeasuredDimension(measuredWidth, measuredHeight);
        this.rows = Collections.unmodifiableList(rowSlots);
    }
}
