package com.sysarex.quotesmaker.appcode.MyTouch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view, two fingers scale it by the change in finger spacing.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mode = NONE;
    private float mLastX, mLastY;
    private float mStartSpacing, mStartScale;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, since the view's own coordinates move with it.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mStartSpacing = spacing(view, event);
                    mStartScale = view.getScaleX();
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM && event.getPointerCount() >= 2 && mStartSpacing > 0f) {
                    float scale = mStartScale * spacing(view, event) / mStartSpacing;
                    scale = Math.max(0.1f, Math.min(10f, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing moves until all fingers are lifted, so the view does not jump.
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * Distance between the first two fingers on screen. Event coordinates are in the view's
     * scaled space, so they are multiplied back by its scale.
     */
    private float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
