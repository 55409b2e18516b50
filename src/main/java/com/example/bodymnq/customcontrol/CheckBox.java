/*
 * A custom view that draws a text label on the left and a rounded square box on the right, and
 * fills the box with cyan while the view is selected. Each touch release flips the View's selected
 * state, which redraws the view, and reports the new state to a CheckBoxListener. The listener
 * comes from the first constructor or from setListener. The measured size depends on the label, so
 * setText triggers a new layout.
 */
package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CheckBox extends View {
    private String text;
    private float textSize;
    private float rectWidth;
    private float lineWidth;
    private float space;
    private int textColor;
    private Paint paint;
    private ControlListener.CheckBoxListener listener;

    public CheckBox(Context context, ControlListener.CheckBoxListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        text = "";
        textSize = 30;
        space = 20;
        rectWidth = 30;
        lineWidth = 5;
        textColor = Color.BLACK;
        paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the label width plus space on both sides plus the box. For example, a 100 px
        // label gives 100 + 40 + 30 = 170. The measure specs from the parent are ignored.
        float setWidth = paint.measureText(text) + space * 2 + rectWidth;
        // Height is the larger of text size and box size plus padding: max(30, 30) + 40 = 70.
        float setHeight = Math.max(textSize, rectWidth) + space * 2;
        setMeasuredDimension((int)setWidth, (int)setHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        // The text starts at x 0 with its baseline at (height + textSize) / 2, which is 50 for a
        // 70 px height. This roughly centres the text vertically.
        canvas.drawText(text, 0, (getHeight() + textSize) / 2, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The box ends space px from the right edge. Its left and top sides are moved in by half
        // the stroke. For width 170 and height 70, the box spans 122.5 to 150 horizontally and
        // 22.5 to 50 vertically.
        RectF rectF = new RectF(getWidth() - space - rectWidth + lineWidth / 2,
                (getHeight() - rectWidth) / 2 + lineWidth / 2,
                getWidth() - space, (getHeight() + rectWidth) / 2);
        canvas.drawRoundRect(rectF, 10, 10, paint);
        paint.setStyle(Paint.Style.FILL);
        if(isSelected()) {
            paint.setColor(Color.CYAN);
            // The fill is inset by a full stroke width on each side, so it sits inside the black
            // outline.
            canvas.drawRoundRect(new RectF(rectF.left + 0 + lineWidth,
                    rectF.top + 0 + lineWidth,
                    rectF.right - 0 - lineWidth,
                    rectF.bottom - 0 - lineWidth), 10, 10, paint);
        }

    }

    public void setText(String text) {
        this.text = text;
        // requestLayout is needed because onMeasure derives the width from the text.
        requestLayout();
        postInvalidate();
    }

    public void setTextColor(String textColor) {
        this.textColor = Color.parseColor(textColor);
        postInvalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The toggle happens only on ACTION_UP, so one tap flips the state once. Returning true
        // for every action keeps the gesture on this view until the release arrives.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            setSelected(!isSelected());
            listener.select(isSelected());
        }
        return true;
    }

    public void setListener(ControlListener.CheckBoxListener listener) {
        this.listener = listener;
    }

}
