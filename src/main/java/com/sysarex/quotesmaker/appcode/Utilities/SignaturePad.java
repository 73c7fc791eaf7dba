package com.sysarex.quotesmaker.appcode.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A view the user draws on with a finger. Every stroke keeps the pen (colour and width) it was
 * started with, so changing the pen affects only the strokes that follow. The eraser is simply a
 * white pen. Strokes can be undone and redone; starting a new stroke drops what undo took away.
 */
public class SignaturePad extends View {

    /**
     * Told when a stroke starts, when it ends, and when the pad is cleared.
     */
    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    /** One finger stroke with its own paint. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private static final int DEFAULT_PEN_COLOR = Color.BLACK;
    /** Default pen width in dp, the same unit as setMinWidth. */
    private static final float DEFAULT_PEN_WIDTH = 7f;

    private final List<Stroke> strokes = new ArrayList<>();
    /** Strokes taken away by undo, last one on top. */
    private final List<Stroke> undone = new ArrayList<>();
    /** The stroke the finger is drawing now, or null between strokes. */
    private Stroke current;
    private float lastX;
    private float lastY;

    private int penColor = DEFAULT_PEN_COLOR;
    /** Pen width in pixels. */
    private float penWidth;
    /** DRAW is the only mode there is. */
    private SketchBoard.Mode mode = SketchBoard.Mode.DRAW;
    private OnSignedListener onSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        penWidth = dpToPx(DEFAULT_PEN_WIDTH);
    }

    /** Colour of the strokes that follow. */
    public void setPenColor(int color) {
        penColor = color;
    }

    /** Width in dp of the strokes that follow; negative values count as 0. */
    public void setMinWidth(float width) {
        penWidth = dpToPx(Math.max(0f, width));
    }

    public void setMode(SketchBoard.Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public void setOnSignedListener(OnSignedListener listener) {
        onSignedListener = listener;
    }

    /** True when the pad holds no stroke. */
    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    /** Removes every stroke, including those undo could bring back. */
    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        invalidate();
        if (onSignedListener != null) {
            onSignedListener.onClear();
        }
    }

    /** Takes the last stroke away; redo puts it back. */
    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        Stroke last = strokes.remove(strokes.size() - 1);
        if (last == current) {
            current = null;
        }
        undone.add(last);
        invalidate();
    }

    /** Puts back the stroke the last undo took away. */
    public void redo() {
        if (undone.isEmpty()) {
            return;
        }
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode != SketchBoard.Mode.DRAW) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the stroke over.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                undone.clear();
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                strokes.add(current);
                lastX = x;
                lastY = y;
                if (onSignedListener != null) {
                    onSignedListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                for (int h = 0; h < event.getHistorySize(); h++) {
                    extendTo(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                extendTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    return false;
                }
                // A tap without movement still leaves a round dot.
                current.path.lineTo(x, y);
                current = null;
                if (onSignedListener != null) {
                    onSignedListener.onSigned();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    /** Smooths the stroke with a curve through the midpoint of the last two points. */
    private void extendTo(float x, float y) {
        current.path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
        lastX = x;
        lastY = y;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(penColor);
        paint.setStrokeWidth(penWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
