/*
 * Wraps ViewPager with one flag, true until setPagingEnabled changes it, and that flag gates both
 * touch entry points together.
 */
package com.ixralio.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The welcome pager; with paging disabled a swipe does not move it, only setCurrentItem does.
 */
public class WelcomeView extends ViewPager {

    private boolean pagingEnabled = true;

    public WelcomeView(Context context) {
        super(context);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the flag off, the && skips super entirely, so no drag begins and false reports the
        // event as unhandled.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here also leaves child pages their own touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
