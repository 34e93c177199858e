/*
 * Draws a 3×3 grid of rings in a square view and records, in order and without repeats, the rings
 * a finger passes near. onTouchEvent fills path and triggers redraws. On lift it joins the indexes
 * into a string, reports it, and locks itself until clear(). onDraw reads the same path and the
 * last touch point to draw rings, dots and lines.
 */
package com.ixsara.besthouse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3×3 个点，手指依次划过的点（编号 0-8）连成一个字符串，抬起时交给 OnGestureListener
 */
public class GestureLockView extends View {

    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFFF35D14;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring indexes in the order touched; numbering is row-major, so 0-2 is the top row and 6-8 the
     * bottom.
     */
    private final List<Integer> path = new ArrayList<>();
    private OnGestureListener onGestureListener;
    /** 画完后不再接受触摸，直到 clear() */
    private boolean finished;
    /**
     * Last finger position, used for the line that trails from the last ring to the finger while
     * touching.
     */
    private float touchX;
    private float touchY;
    private boolean touching;

    public interface OnGestureListener {
        void onGesture(String gesture);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    /** 清掉已画的手势，可以重新画 */
    public void clear() {
        path.clear();
        finished = false;
        touching = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Taking the smaller side keeps the grid square; with 300 and 400 available, both sides
        // become 300.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // Column is index % 3 and row is index / 3: in a 300-pixel view the cell is 100, so ring 5
        // sits at (250, 150).
        return cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return cellSize() * (index / 3 + 0.5f);
    }

    private float radius() {
        return cellSize() / 5f;
    }

    /** 手指所在的点，没有时为 -1 */
    private int pointAt(float x, float y) {
        // The hit area is 1.5 times the ring radius: 30 pixels in a 300-pixel view, less than half
        // the 100-pixel spacing, so at most one ring matches.
        float r = radius() * 1.5f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finished) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                int index = pointAt(touchX, touchY);
                // A ring already in the path is skipped, so each ring appears at most once and
                // passing back over it does nothing.
                if (index >= 0 && !path.contains(index)) {
                    path.add(index);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A lift with no ring touched reports nothing and leaves the view open for another
                // try.
                if (!path.isEmpty()) {
                    finished = true;
                    StringBuilder gesture = new StringBuilder();
                    for (int i : path) {
                        gesture.append(i);
                    }
                    if (onGestureListener != null) {
                        onGestureListener.onGesture(gesture.toString());
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch stream discards the partial gesture and unlocks the view.
                clear();
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events coming after the down, and swallows touches
        // while locked.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4f);
        for (int i = 0; i < 9; i++) {
            boolean selected = path.contains(i);
            paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), r / 3f, paint);
                // Back to STROKE so the next ring and the connecting lines are drawn as outlines.
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        paint.setColor(SELECTED_COLOR);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (touching && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
