/*
 * A round "?" button whose title comes from the questionTitle attribute or from setTitle.
 * Releasing a touch opens a dialog built with AlterBuild, using the title and the text
 * DataHelper.getText returns for it. Without a title, the release is not consumed and no dialog
 * opens.
 */
package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.R;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.database.DataHelper;

public class QuestionButton extends View{
    private String title;
    private float size;
    private float line;
    private Paint paint;
    private float space;

    public QuestionButton(Context context) {
        super(context);
    }

    public QuestionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QuestionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.QuestionButton);
        title = ta.getString(R.styleable.QuestionButton_questionTitle);
        size = 40;
        line = 6;
        space = 15;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setStrokeWidth(line);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is a 40 + 30 + 6 = 76 px square.
        int setSize = (int)(size + space * 2 + line);
        setMeasuredDimension(setSize, setSize);
    }

    public void setTitle(String title) {
        // No redraw is needed here: the drawing does not use the title, which is read only on the
        // next tap.
        this.title = title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        // The radius is half the width minus the stroke width, for example 38 − 6 = 32, which
        // keeps the 6 px ring inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - line, paint);
        paint.setStyle(Paint.Style.FILL);
        // The "?" is centred horizontally, and its baseline is at (height + size) / 2, which is 58
        // for a 76 px view.
        canvas.drawText("?", (getWidth() - paint.measureText("?")) / 2f, (getHeight() + size) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(title == null) return false;
            AlterBuild.init(getContext())
                    .setTitleText(title)
                    .setContentText(DataHelper.getText(title))
                    .build();
        }
        // Returning true for every other action keeps the gesture on this view, so the ACTION_UP
        // that opens the dialog arrives.
        return true;
    }
}
