/*
 * Draws a square circular gauge: a disc of radius one third of the width, filled from a fixed
 * level downward, with a glowing outline ring.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

public class PlaneAtProgress extends View {
    private Paint paint;
    private Timer timer;
    public PlaneAtProgress(Context context) {
        super(context);
        init();
    }
    public PlaneAtProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaneAtProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        paint=new Paint();
        paint.setColor(0xff00ffe4);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(25);
        setLayerType(View.LAYER_TYPE_SOFTWARE,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the width spec, so the view is always square.
        setMeasuredDimension(widthMeasureSpec,widthMeasureSpec);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float r=getWidth()/3f;
        Path path=new Path();
        path.addCircle(getWidth()/2f,getHeight()/2f,r, Path.Direction.CW);
        canvas.clipPath(path);
        // The fill level is fixed. For a 300 px view the circle spans y 50 to 250 and the
        // rectangle top is 300 − 135 − 75 = 90, so the disc is filled from y 90 downward.
        float height=getHeight()/2f*0.9f;
        canvas.drawRect(0,getHeight()-height-getHeight()/4f,getWidth(),getHeight(),paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(30,0,0,0x8600ffe4);
        canvas.drawCircle(getWidth()/2f,getHeight()/2f,r,paint);
        // The style goes back to FILL so the next onDraw fills the rectangle instead of stroking
        // it.
        paint.setStyle(Paint.Style.FILL);
    }
}
