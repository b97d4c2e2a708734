package com.github.zalvedex.pixelwallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms in and back out, between 1x and MAX_ZOOM, around the pinch's
 * focus. It scales the view itself, so the scale type that is set stays.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mZoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setZoom(mZoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return true;
    }

    public void resetZoom() {
        setZoom(1f);
    }

    private void setZoom(float zoom) {
        mZoom = Math.max(1f, Math.min(zoom, MAX_ZOOM));
        setScaleX(mZoom);
        setScaleY(mZoom);
    }
}
