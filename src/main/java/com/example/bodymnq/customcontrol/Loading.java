/*
 * A spinner view that draws eight white dots along a 270° arc of radius 50 around its centre, with
 * the first dot the largest and most opaque. start makes the view visible and schedules a
 * java.util.Timer that turns the arc's start angle every 25 ms and posts a redraw. end cancels
 * that timer and hides the view, so each end must follow a start.
 */
package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class Loading extends View {
    private Paint paint;
    private float radius;
    private float baseDotSize;
    private int num;
    private float start;
    private Timer timer;

    public Loading(Context context) {
        super(context);
        init();
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Loading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        radius = 50;
        start = 360;
        baseDotSize = 10;
        num = 8;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is a fixed 150 by 150 px square, giving room for the 50 px arc and the dots
        // around it.
        setMeasuredDimension((int)radius * 3, (int)radius * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cXo = getWidth() / 2f, cYo = getHeight() / 2f; //Center
        float cXi, cYi; //Icon Center
        // The dots are 270 / 8 = 33.75° apart.
        float step = 270f / num; //Angle
        float cR; //Circle radius
        double angle; //Position
        for(int i = 0; i < num; i ++){
            // Alpha falls from 200 at dot 0 to 200 − 112 = 88 at dot 7.
            paint.setAlpha(200 - (int)(128 * i / (float)num));
            angle = Math.toRadians(start + i * step);
            // The diameter shrinks from 20 at dot 0 to 11.25 at dot 7. Half of it is used as the
            // circle's radius.
            cR = baseDotSize + baseDotSize * (num - i) / (float)num;
            cXi = cXo - (float)Math.cos(angle) * radius;
            cYi = cYo + (float)Math.sin(angle) * radius;
            canvas.drawCircle(cXi, cYi, cR / 2, paint);
        }
    }

    public void start(){
        setVisibility(VISIBLE);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick turns the arc 7.2°, so a full turn takes 50 ticks, or 1.25 s. At 0 or
                // below the angle resets to 360.
                start -= 7.2f;
                if(start <= 0) start = 360f;
                postInvalidate();
            }
        }, 0, 25);
    }

    public void end(){
        timer.cancel();
        timer = null;
        setVisibility(GONE);
    }
}
