/*
 * Crops the shared static Utils.selectedBitmap in place: the caller puts the photo there and gets
 * the cropped copy back in the same field. CropView keeps the crop rectangle in bitmap pixels and
 * maps it to the screen through mScale and mShown. fit() recomputes both whenever the bitmap or
 * the view size changes. Finger moves are divided by mScale, so drags change bitmap coordinates.
 * getCropRect rounds and clamps that rectangle so createBitmap gets bounds inside the bitmap.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

/**
 * Crops Utils.selectedBitmap. Crop stores the chosen part back in Utils.selectedBitmap and returns
 * RESULT_OK; back, or no photo to crop, returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    private CropView crop_view;
    private Button btn_crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means crop_view is never created, and the caller gets
        // the cancel at once.
        if (Utils.selectedBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_crop_image);

        crop_view = (CropView) findViewById(R.id.crop_view);
        crop_view.setBitmap(Utils.selectedBitmap);
        btn_crop = (Button) findViewById(R.id.btn_crop);
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = crop_view.getCropRect();
                // createBitmap throws IllegalArgumentException for a region outside the source, so
                // the rectangle must come from getCropRect, which clamps it.
                Utils.selectedBitmap = Bitmap.createBitmap(Utils.selectedBitmap, rect.left, rect.top, rect.width(), rect.height());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the bitmap scaled to fit, with a crop rectangle kept in bitmap coordinates. Dragging
     * inside the rectangle moves it; dragging near a corner resizes it.
     */
    public static class CropView extends View {

        private Bitmap mBitmap;
        /**
         * mCrop is the crop rectangle in bitmap pixels; mShown is where the whole bitmap is drawn,
         * in view pixels.
         */
        private final RectF mCrop = new RectF();
        private final RectF mShown = new RectF();
        /**
         * View pixels per bitmap pixel, set by fit().
         */
        private float mScale = 1f;
        /**
         * How close, in pixels (24dp), a touch must be to an edge to grab it.
         */
        private final float mHandle;
        /**
         * Chosen on ACTION_DOWN: mMoveAll is set only when no edge flag is.
         */
        private boolean mMoveAll, mDragLeft, mDragTop, mDragRight, mDragBottom;
        private float mLastX, mLastY;
        private final Paint mBorderPaint, mShadePaint;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mHandle = 24 * context.getResources().getDisplayMetrics().density;
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mHandle / 8f);
            mBorderPaint.setColor(Color.WHITE);
            mShadePaint = new Paint();
            mShadePaint.setColor(0x99000000);
        }

        /**
         * Starts with the middle 80% of the bitmap selected.
         */
        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            // For a 1000x600 bitmap, dx = 100 and dy = 60, so the crop runs from (100, 60) to
            // (900, 540).
            int dx = bitmap.getWidth() / 10;
            int dy = bitmap.getHeight() / 10;
            mCrop.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
            // fit returns early while the view has no size; onSizeChanged calls it again once the
            // view is laid out.
            fit();
            invalidate();
        }

        /**
         * The crop rectangle in bitmap pixels, at least 1 by 1 and inside the bitmap.
         */
        public Rect getCropRect() {
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();
            // Rounding can push an edge past the bitmap. Left and top are clamped to [0, size -
            // 1], and right and bottom to at least one more than them. For example, with w = 500,
            // a left of 499.6 rounds to 500 and is clamped to 499, and right then becomes 500.
            int left = Math.max(0, Math.min(w - 1, Math.round(mCrop.left)));
            int top = Math.max(0, Math.min(h - 1, Math.round(mCrop.top)));
            int right = Math.max(left + 1, Math.min(w, Math.round(mCrop.right)));
            int bottom = Math.max(top + 1, Math.min(h, Math.round(mCrop.bottom)));
            return new Rect(left, top, right, bottom);
        }

        private void fit() {
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The smaller ratio makes the whole bitmap fit. For example, a 1080x1500 view and a
            // 2000x1000 bitmap give min(0.54, 1.5) = 0.54. The bitmap is shown at 1080x540, with
            // its top at (1500 - 540) / 2 = 480.
            mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * mScale;
            float h = mBitmap.getHeight() * mScale;
            mShown.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        }

        /**
         * Same mapping as drawBitmap into mShown: scale by mScale, then shift by mShown's top-left
         * corner.
         */
        private RectF cropOnScreen() {
            return new RectF(mShown.left + mCrop.left * mScale, mShown.top + mCrop.top * mScale,
                    mShown.left + mCrop.right * mScale, mShown.top + mCrop.bottom * mScale);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBitmap == null) {
                return;
            }
            // A null source rectangle stretches the whole bitmap into mShown, which matches
            // cropOnScreen's mapping.
            canvas.drawBitmap(mBitmap, null, mShown, null);
            RectF c = cropOnScreen();
            // Shades the parts of the picture outside the crop rectangle.
            canvas.drawRect(mShown.left, mShown.top, mShown.right, c.top, mShadePaint);
            canvas.drawRect(mShown.left, c.bottom, mShown.right, mShown.bottom, mShadePaint);
            canvas.drawRect(mShown.left, c.top, c.left, c.bottom, mShadePaint);
            canvas.drawRect(c.right, c.top, mShown.right, c.bottom, mShadePaint);
            // The border is drawn last so no shade covers it.
            canvas.drawRect(c, mBorderPaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    RectF c = cropOnScreen();
                    boolean nearLeft = Math.abs(x - c.left) < mHandle;
                    boolean nearRight = Math.abs(x - c.right) < mHandle;
                    boolean nearTop = Math.abs(y - c.top) < mHandle;
                    boolean nearBottom = Math.abs(y - c.bottom) < mHandle;
                    // A corner is grabbed when the finger is near both of its edges.
                    mDragLeft = nearLeft && (nearTop || nearBottom);
                    // When both side edges are near, as on a rectangle narrower than two handles,
                    // the left one wins; top wins over bottom in the same way. A touch near only
                    // one edge is not a corner, so it moves the whole rectangle if it is inside.
                    mDragRight = !mDragLeft && nearRight && (nearTop || nearBottom);
                    mDragTop = (mDragLeft || mDragRight) && nearTop;
                    mDragBottom = (mDragLeft || mDragRight) && !mDragTop && nearBottom;
                    mMoveAll = !mDragLeft && !mDragRight && c.contains(x, y);
                    if (!mMoveAll && !mDragLeft && !mDragRight) {
                        // Returning false on DOWN means this view gets no more events of the
                        // gesture.
                        return false;
                    }
                    mLastX = x;
                    mLastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Screen deltas become bitmap deltas: with mScale 0.5, a 30px finger move
                    // shifts the crop by 60 bitmap pixels.
                    dragBy((x - mLastX) / mScale, (y - mLastY) / mScale);
                    // Storing the last point each move keeps every delta incremental, so no drift
                    // builds up.
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMoveAll = mDragLeft = mDragTop = mDragRight = mDragBottom = false;
                    return true;
            }
            return false;
        }

        /**
         * Moves or resizes the rectangle by dx, dy bitmap pixels, keeping it inside the bitmap and
         * at least 20 pixels (or the bitmap's size) on each side.
         */
        private void dragBy(float dx, float dy) {
            float w = mBitmap.getWidth();
            float h = mBitmap.getHeight();
            // The minimum side is 20 bitmap pixels, or the smaller bitmap side if the bitmap is
            // under 20 pixels.
            float min = Math.min(20f, Math.min(w, h));
            if (mMoveAll) {
                // The shift is limited so the rectangle stays inside without changing size. For
                // example, with left = 100, a dx of -150 becomes -100.
                dx = Math.max(-mCrop.left, Math.min(w - mCrop.right, dx));
                dy = Math.max(-mCrop.top, Math.min(h - mCrop.bottom, dy));
                mCrop.offset(dx, dy);
                return;
            }
            if (mDragLeft) {
                // Left stays between 0 and min short of right; the other edges are bounded the
                // same way.
                mCrop.left = Math.max(0, Math.min(mCrop.right - min, mCrop.left + dx));
            }
            if (mDragRight) {
                mCrop.right = Math.min(w, Math.max(mCrop.left + min, mCrop.right + dx));
            }
            if (mDragTop) {
                mCrop.top = Math.max(0, Math.min(mCrop.bottom - min, mCrop.top + dy));
            }
            if (mDragBottom) {
                mCrop.bottom = Math.min(h, Math.max(mCrop.top + min, mCrop.bottom + dy));
            }
        }
    }
}
