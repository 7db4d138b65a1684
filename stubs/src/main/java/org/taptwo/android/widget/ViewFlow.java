// Stand-in for taptwo android-viewflow's org.taptwo.android.widget.ViewFlow (the auto-flow
// variant): a horizontal pager over an Adapter's views. It shows one adapter view at a time,
// moves to the next every time span (once startAutoFlowTimer was called) and to the next or
// previous one on a horizontal fling or swipe, and tells its FlowIndicator each time.
// setmSideBuffer gives the real number of items when the adapter repeats them endlessly (the
// indicator shows that many).
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private int mCurrentPosition;
    private View mCurrentView;
    private View mRecycledView;
    /** The number of distinct items, or -1 when not set (then the adapter's count is used). */
    private int mSideBuffer = -1;
    private FlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            moveTo(mCurrentPosition + 1);
        }
    };

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mRecycledView = null;
        showPosition(0);
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    @Override
    public void setSelection(int position) {
        showPosition(position);
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        if (mIndicator instanceof View) {
            ((View) mIndicator).requestLayout();
        }
    }

    /** The number of items the indicator shows. */
    public int getViewsCount() {
        if (mSideBuffer >= 0) {
            return mSideBuffer;
        }
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setViewFlow(this);
        indicator.onSwitched(mCurrentView, mCurrentPosition);
    }

    /** Milliseconds between automatic moves. */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        scheduleAutoFlow();
    }

    private void scheduleAutoFlow() {
        mHandler.removeCallbacks(mAutoFlowRunnable);
        if (mAutoFlow) {
            mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
        }
    }

    /** Shows position and restarts the wait for the next automatic move. */
    private void moveTo(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            position = 0;
        }
        showPosition(position);
        scheduleAutoFlow();
    }

    /**
     * Swaps the shown child at once, with no sliding animation between items as the library's
     * ViewFlow plays.
     */
    private void showPosition(int position) {
        mCurrentPosition = position;
        if (mCurrentView != null) {
            mRecycledView = mCurrentView;
            removeViewInLayout(mCurrentView);
            mCurrentView = null;
        }
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            View child = mAdapter.getView(position, mRecycledView, this);
            mRecycledView = null;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, 0, params, true);
            mCurrentView = child;
        }
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentView, mCurrentPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mCurrentView != null) {
            mCurrentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCurrentView != null) {
            mCurrentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoFlowRunnable);
        super.onDetachedFromWindow();
    }

    /** Takes over a gesture from the shown view once it is a horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    startDragging();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            // The shown view does not follow the finger while dragging, unlike in the library's
            // ViewFlow; the item changes only when the finger is lifted.
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        startDragging();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    float distance = ev.getX() - mDownX;
                    if (velocityX <= -mMinFlingVelocity || distance < -getWidth() / 3f) {
                        moveTo(mCurrentPosition + 1);
                    } else if (velocityX >= mMinFlingVelocity || distance > getWidth() / 3f) {
                        moveTo(mCurrentPosition - 1);
                    }
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return true;
        }
        return true;
    }

    private void startDragging() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endGesture() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
