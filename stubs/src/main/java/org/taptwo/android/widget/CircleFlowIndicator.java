// Stand-in for taptwo android-viewflow's org.taptwo.android.widget.CircleFlowIndicator: draws one
// circle per ViewFlow item (ViewFlow.getViewsCount()) in a row, the current item's circle filled,
// the others outlined.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {
    private final float mRadius;
    private final float mSpacing;
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow mViewFlow;
    private int mCurrent;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    /**
     * Radius, spacing and both white paints are fixed here, and attrs goes only to the View
     * constructor; the library's indicator reads its colors and radius from these XML attributes.
     */
    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 6 * density;
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(0xFFFFFFFF);
        mInactivePaint.setStyle(Paint.Style.STROKE);
        mInactivePaint.setStrokeWidth(Math.max(1f, density));
        mInactivePaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getCount();
        mCurrent = count > 0 ? position % count : 0;
        invalidate();
    }

    private int getCount() {
        return mViewFlow != null ? mViewFlow.getViewsCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + mRadius + i * (2 * mRadius + mSpacing);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (int) Math.ceil(count * 2 * mRadius + (count - 1) * mSpacing) : 0);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
