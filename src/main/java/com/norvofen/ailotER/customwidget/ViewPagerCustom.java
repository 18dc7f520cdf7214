/*
 * Extends ViewPager to report whether a finger is on it. dispatchTouchEvent sets a flag on the
 * first down and clears it on up or cancel, and isTouched lets other code poll that flag.
 */
package com.norvofen.ailotER.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** 손가락이 닿아 있는 동안 isTouched() 가 true 인 ViewPager (배너 자동 넘김을 멈춤)
 */
public class ViewPagerCustom extends ViewPager {
    private boolean mTouched = false;

    public ViewPagerCustom(Context context) {
        super(context);
    }

    public ViewPagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = false;
                break;
        }
        // The event is always passed on, so paging and swiping behave exactly as in ViewPager.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouched() {
        return mTouched;
    }
}
