/*
 * Draws a copy of the top visible section's header over the list. onScroll finds the section of
 * the first visible position, gets and lays out its header view and works out a vertical offset.
 * dispatchDraw paints that header after the rows. The offset turns negative as the next header's
 * row nears the top, so the pinned header slides up with it.
 */
package com.melriza.ybgjj.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter whose top section's header stays drawn at the top while
 * its rows scroll under it; the next section's header pushes it up.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private boolean mShouldPin = true;
    private View mHeader;
    /**
     * The section that mHeader belongs to, kept so that view can be handed back for reuse; -1
     * before any scroll.
     */
    private int mHeaderSection = -1;
    /**
     * Zero or a negative number of pixels by which the pinned header is drawn above the top
     * padding.
     */
    private int mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener; a later setOnScrollListener call replaces it, and
        // the header then stops updating.
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        ListAdapter a = getAdapter();
        // Unwraps the adapter that ListView puts around one with added header or footer views, so
        // the sectioned adapter is reached.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // no header once only the footer is left in view
        if (!(a instanceof SectionedBaseAdapter) || visibleCount == 0 || first >= a.getCount()) {
            mHeader = null;
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) a;
        int section = adapter.getSectionForPosition(first);
        // The old view is passed back only while the section is unchanged; a new section gets
        // null, so the adapter makes a fresh view.
        mHeader = adapter.getSectionHeaderView(section, section == mHeaderSection ? mHeader : null, this);
        mHeaderSection = section;
        // The header is never attached as a child, so it must be measured and laid out by hand or
        // it would draw with zero size. It takes the list's inner width exactly and its own
        // natural height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        mHeaderOffset = 0;
        // Looks for the next section header among the visible rows, where child i shows position
        // first + i. Example: with a header 40 px high, a next header whose top is at 25 gives
        // min(0, -15) = -15, and one at 60 gives 0.
        for (int i = 1; i < visibleCount && first + i < adapter.getCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                mHeaderOffset = Math.min(0, getChildAt(i).getTop() - mHeader.getMeasuredHeight());
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mShouldPin || mHeader == null) return;
        int saved = canvas.save();
        // save and restoreToCount keep the translation from leaking into the rest of the list's
        // drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
        mHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
