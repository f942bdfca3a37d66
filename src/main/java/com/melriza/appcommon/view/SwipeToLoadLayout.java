package com.melriza.appcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.melriza.appcommon.R;

/**
 * Pull-to-refresh / pull-up-to-load-more container around its target (the child with id
 * swipe_target), which fills it. A pull down with the target at its top starts a refresh, a pull
 * up at its bottom (load-more enabled) starts loading more; setRefreshing(true) /
 * setLoadingMore(true) start them as a pull does, calling the listener.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private View mTargetView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing, mLoadingMore;
    private final int mTouchSlop;
    /** pull distance (px) that starts a refresh / load-more on release */
    private final int mTriggerOffset;
    private float mDownY;
    /** +1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise */
    private int mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTargetView = findViewById(R.id.swipe_target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTargetView == null) return;
        mTargetView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTargetView == null) return;
        mTargetView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = dragDirection(ev.getY() - mDownY);
                return mDragging != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) mDragging = dragDirection(dy);
                if (mDragging != 0) {
                    // the target follows the finger at half speed, only in the pull's direction
                    mTargetView.setTranslationY(mDragging > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTargetView != null) mTargetView.setTranslationY(0);
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && mDragging > 0 && dy >= mTriggerOffset) {
                    setRefreshing(true);
                } else if (release && mDragging < 0 && -dy >= mTriggerOffset) {
                    setLoadingMore(true);
                }
                mDragging = 0;
                return true;
        }
        return false;
    }

    /** +1 / -1 when a move of dy starts a pull to refresh / to load more, else 0 */
    private int dragDirection(float dy) {
        if (mTargetView == null || mRefreshing || mLoadingMore) return 0;
        if (dy > mTouchSlop && !mTargetView.canScrollVertically(-1)) return 1;
        if (-dy > mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1)) return -1;
        return 0;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** true starts a refresh (the listener is called) unless one runs; false ends it */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) return;
        mRefreshing = refreshing;
        if (refreshing && mRefreshListener != null) mRefreshListener.onRefresh();
    }

    /** true starts loading more (the listener is called) unless it runs; false ends it */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) return;
        mLoadingMore = loadingMore;
        if (loadingMore && mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
    }
}
