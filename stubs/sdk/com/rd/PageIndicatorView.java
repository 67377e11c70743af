// Stand-in for com.rd.PageIndicatorView (its library is not served): dots showing the selected page.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    /** The library's default count of pages. */
    private static final int COUNT = 3;
    private static final int UNSELECTED_COLOR = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    public void setSelected(int position) {
        selection = position;
        invalidate();
    }

    /** For tests: the selected page. */
    public int getSelection() {
        return selection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = (int) (2 * radius);
        int width = getPaddingLeft() + getPaddingRight() + (2 * COUNT - 1) * diameter;
        int height = getPaddingTop() + getPaddingBottom() + diameter;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** One dot per page, a dot's width apart; the selected one white, the others faint. */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == selection ? Color.WHITE : UNSELECTED_COLOR);
            canvas.drawCircle(getPaddingLeft() + radius + 4 * radius * i, getPaddingTop() + radius, radius, paint);
        }
    }
}
