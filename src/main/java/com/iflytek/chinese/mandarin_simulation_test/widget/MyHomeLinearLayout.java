/*
 * Keeps touch gestures inside this layout from being taken over by its ancestors. On each down and
 * move event it asks its parent chain not to intercept, while its own interception still follows
 * the LinearLayout default.
 */
package com.iflytek.chinese.mandarin_simulation_test.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyHomeLinearLayout extends LinearLayout {
    int lastX = -1;
    int lastY = -1;

    public MyHomeLinearLayout(Context context) {
        super(context);
    }

    public MyHomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // The request travels up through every ancestor, so scroll containers above this layout
        // stop intercepting; it is repeated on each move event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保证子类view 能够接受到Touch事件,告诉父view不需要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
