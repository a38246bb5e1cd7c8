/*
 * Draws thin grey dividers between the cells of a RecyclerView. getItemOffsets reserves mSize
 * pixels to the right of and below each child, and onDraw paints those strips for every child on
 * screen.
 */
package com.fendevel.radio.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the cells of a grid: each cell gets one below it and one to its right.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    /**
     * mSize is the display density halved, cut to an int and raised to 1. Density 1.5 gives 0 and
     * then 1, density 3 gives 1, and density 4 gives 2.
     */
    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(0xFFE5E5E5);
        // 0.5dp, at least one pixel
        mSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // 下边线与右边线
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            // The right line spans only the cell's height, because the bottom line already runs
            // mSize past the right edge and fills the corner.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without these offsets, the lines would be painted over the neighbouring cells instead of
        // into gaps.
        outRect.set(0, 0, mSize, mSize);
    }
}
