/*
 * Positions one bitmap with a Matrix that maps bitmap pixels to view pixels. placeBitmap sets the
 * matrix once the view has a size, and drags add translations to it. bitmapRect maps the bitmap
 * bounds through that matrix, and both drawing and hit tests use it, so the border, delete circle
 * and touch area follow the moved bitmap. Through OperationListener the owner hears delete taps,
 * the first touch of a sticker not in edit mode, and every touch that starts on it.
 */
package com.sysarex.quotesmaker.appcode.StickerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap that the user drags around. In edit mode it draws a border and a delete
 * control (a red circle with an X) at the bitmap's top-left corner. Touches outside the bitmap and
 * the delete control are left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    /**
     * True once the matrix is set for the current bitmap, so later size changes do not undo the
     * user's drags.
     */
    private boolean mPlaced;
    private boolean isInEdit;
    private boolean mMoving;
    private float mLastX, mLastY;
    private final float mDeleteRadius;
    private final Paint mBorderPaint, mDeletePaint, mCrossPaint;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mDeleteRadius = 12 * density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(0xFF2962FF);
        mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDeletePaint.setColor(Color.RED);
        mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCrossPaint.setColor(Color.WHITE);
        mCrossPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing it makes placeBitmap centre the new bitmap, dropping earlier drags.
        mPlaced = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Centres the bitmap once the view has a size, scaled down if it does not fit.
     */
    private void placeBitmap() {
        if (mPlaced || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Capped at 1 so small bitmaps keep their natural size. For example, a 2000x1000 bitmap in
        // an 800x600 view gives min(1, 0.4, 0.6) = 0.4. It is drawn 800x400, shifted down by (600
        // - 400) / 2 = 100.
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mPlaced = true;
    }

    private RectF bitmapRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // After the first placement this returns at once; it only acts if the bitmap was set
        // before the view had a size.
        placeBitmap();
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (isInEdit) {
            RectF rect = bitmapRect();
            canvas.drawRect(rect, mBorderPaint);
            // The circle is centred on the bitmap's top-left corner, so about three quarters of it
            // lies outside the bitmap.
            canvas.drawCircle(rect.left, rect.top, mDeleteRadius, mDeletePaint);
            float d = mDeleteRadius / 2f;
            canvas.drawLine(rect.left - d, rect.top - d, rect.left + d, rect.top + d, mCrossPaint);
            canvas.drawLine(rect.left - d, rect.top + d, rect.left + d, rect.top - d, mCrossPaint);
        }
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
                RectF rect = bitmapRect();
                // Checked before the bounds test, so taps on the part of the circle outside the
                // bitmap still delete, but only in edit mode.
                if (isInEdit && Math.hypot(x - rect.left, y - rect.top) <= mDeleteRadius) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!rect.contains(x, y)) {
                    // Returning false on DOWN leaves the gesture to the views below; this view
                    // gets no further events from it.
                    return false;
                }
                if (operationListener != null) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    // onEdit, when called, comes before onTop.
                    operationListener.onTop(this);
                }
                mMoving = true;
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMoving) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                // While not moving, MOVE events are reported as unhandled.
                return mMoving;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoving = false;
                return true;
        }
        return false;
    }
}
