/*
 * Lays out adapter rows in a horizontal strip scrolled by mOffsetX, the pixels hidden left of
 * position 0. layoutRows turns that offset into a range of positions, recycles children that left
 * the range, asks the adapter for new ones, and places each at position times mItemWidth minus the
 * offset. onLayout and finger drags both call it. mDataChanged, set by the adapter observer or
 * setAdapter, makes the next layout rebind every row.
 */
package com.sysarex.quotesmaker.appcode.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Shows the adapter's rows side by side in one row that scrolls sideways. Rows are assumed to
 * share one width (that of the first row laid out), so only the rows within the visible width are
 * created. A tap without sideways movement is reported through the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final ArrayList<View> mRecycled = new ArrayList<View>();
    /**
     * Adapter position of child 0; children hold consecutive positions from it.
     */
    private int mFirstPos;
    private int mOffsetX;
    /**
     * Taken from child 0's measured width; 0 until the first measurement.
     */
    private int mItemWidth;
    private boolean mDataChanged;
    private boolean mDragging;
    /**
     * mDownX decides when the touch slop is passed; mLastX gives each move's delta.
     */
    private float mDownX, mLastX;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows are bound again on the next layout, so highlights set by the adapter show.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from relaying out this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Old children and recycled views came from the old adapter, so none are handed to the new
        // one.
        removeAllViewsInLayout();
        mRecycled.clear();
        mOffsetX = 0;
        mItemWidth = 0;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the row at position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        // Before the first layout mItemWidth is 0, so this scrolls to 0; layoutRows clamps too
        // large an offset later.
        mOffsetX = position * mItemWidth;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutRows(mDataChanged);
        mDataChanged = false;
    }

    /**
     * Keeps the rows within [mOffsetX, mOffsetX + width) as children, reusing the ones already
     * there unless rebind is set, and places them left to right.
     */
    private void layoutRows(boolean rebind) {
        if (rebind) {
            // Recycling every child makes each visible row go through getView again.
            while (getChildCount() > 0) {
                recycleChild(getChildCount() - 1);
            }
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            while (getChildCount() > 0) {
                recycleChild(getChildCount() - 1);
            }
            return;
        }
        if (getChildCount() == 0) {
            // Math.max(mItemWidth, 1) avoids dividing by zero before any row has been measured.
            mFirstPos = Math.min(count - 1, mOffsetX / Math.max(mItemWidth, 1));
            addRow(mFirstPos, -1);
        }
        for (int i = 0; i < getChildCount(); i++) {
            measureRow(getChildAt(i));
        }
        // A row measured at width 0 does not overwrite a known width.
        if (getChildAt(0).getMeasuredWidth() > 0) {
            mItemWidth = getChildAt(0).getMeasuredWidth();
        }
        int itemWidth = Math.max(mItemWidth, 1);
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, 10 rows of 200px in a 700px strip give maxOffset 1300. An offset of 1500 is
        // clamped to 1300, so first = 6 and last = min(9, 1999 / 200) = 9.
        int maxOffset = Math.max(0, count * itemWidth - inner);
        mOffsetX = Math.max(0, Math.min(mOffsetX, maxOffset));
        int first = Math.min(count - 1, mOffsetX / itemWidth);
        int last = Math.max(first, Math.min(count - 1, (mOffsetX + inner - 1) / itemWidth));

        // Drops the rows that left the visible range, then adds the ones that entered it.
        while (getChildCount() > 0 && mFirstPos < first) {
            recycleChild(0);
            mFirstPos++;
        }
        // Drops trailing children past last, after leading ones before first were dropped.
        while (getChildCount() > 0 && mFirstPos + getChildCount() - 1 > last) {
            recycleChild(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            // If every child was dropped, as after a large setSelection jump, the range restarts
            // at first.
            mFirstPos = first;
        }
        while (mFirstPos > first) {
            mFirstPos--;
            // Index 0 inserts at the front, keeping child order equal to position order.
            addRow(mFirstPos, 0);
        }
        while (mFirstPos + getChildCount() - 1 < last) {
            addRow(mFirstPos + getChildCount(), -1);
        }

        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With offset 1300 and width 200, position 6 sits at paddingLeft + 1200 - 1300, i.e.
            // 100px cut off on the left.
            int x = getPaddingLeft() + (mFirstPos + i) * itemWidth - mOffsetX;
            // Rows are centred vertically; a row taller than the strip starts at the top padding.
            int y = getPaddingTop() + Math.max(0, (innerHeight - child.getMeasuredHeight()) / 2);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private void addRow(int position, int index) {
        // Hands the adapter the last recycled view, whatever row it showed.
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View child = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // addViewInLayout with true does not request another layout while this one runs.
        addViewInLayout(child, index, lp, true);
        measureRow(child);
    }

    private void recycleChild(int index) {
        mRecycled.add(getChildAt(index));
        removeViewsInLayout(index, 1);
    }

    private void measureRow(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows with a fixed positive width get exactly that; others measure to their natural
        // width.
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (height > 0) {
            // MATCH_PARENT rows fill the inner height exactly, other rows may be at most that
            // tall, and before the strip has a height rows measure freely.
            heightSpec = MeasureSpec.makeMeasureSpec(height, lp != null && lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the rows once it moves sideways.
        return handleTouch(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev, false);
        // Always returning true keeps the gesture here, so a DOWN between rows can still become a
        // drag or a tap.
        return true;
    }

    private boolean handleTouch(MotionEvent ev, boolean intercepting) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger moves sideways past the touch slop. The parent is
                // then told not to intercept, so an enclosing scroller cannot take the gesture.
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Intercept calls only decide; scrolling happens in onTouchEvent, which gets the
                // moves once interception returns true.
                if (mDragging && !intercepting) {
                    // Moving the finger left raises the offset: x going from 300 to 260 scrolls
                    // 40px to the right.
                    mOffsetX += Math.round(mLastX - x);
                    mLastX = x;
                    layoutRows(false);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // An UP with no drag counts as a tap on the row under the finger.
                    tapAt(x, ev.getY());
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true while intercepting takes the rest of the gesture from the child row.
        return mDragging;
    }

    private void tapAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = mFirstPos + i;
                // Reports the tapped row with its adapter position and the adapter's id for it.
                performItemClick(child, position, mAdapter.getItemId(position));
                return;
            }
        }
    }
}
