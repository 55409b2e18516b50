/*
 * Custom View that paints one of seven fixed background styles, picked by the BackgroundModel XML
 * attribute. init reads colour, shadow radius, inset and stroke width from the attributes into
 * fields and prepares a single shared Paint. onDraw then sends each frame to one drawing method,
 * and that method sets the Paint state it needs before drawing. Some styles use the attribute
 * values, while others use fixed colours, offsets and insets.
 */
package com.example.bodymnq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class Background extends View {

    /**
     * Mode codes compared against the integer value of the BackgroundModel attribute.
     */
    private static final int RoundRect = 0;
    private static final int ALTER = 1;
    private static final int RECT = 2;
    private static final int AUTO_SETTING = 3;
    private static final int STROKE = 4;
    private static final int RECT_DASH_LINE = 5;
    private static final int STROKE2 = 6;

    private int model;
    private int backgroundColor;
    private int shadowColor; // 阴影颜色

    private float radius;
    private float space;
    private Paint p;
    private float lineWidth;

    public Background(Context context) {
        super(context);
        init(null);
    }

    public Background(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Background(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public Background(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * A null attrs (the code-only constructor) still yields a TypedArray, so every field falls
     * back to its default.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Background);
        int defaultSpace = 20;
        int defaultColor = Color.BLACK;
        model = ta.getInt(R.styleable.Background_BackgroundModel, RoundRect);
        // The stroke style defaults to no inset and a white line, where other styles default to an
        // inset of 20 and black.
        if (model == STROKE) {
            defaultSpace = 0;
            defaultColor = Color.WHITE;
        }
        backgroundColor = ta.getColor(R.styleable.Background_backgroundColor, defaultColor);
        shadowColor = ta.getColor(R.styleable.Background_shadowColor, Color.WHITE);
        radius = ta.getFloat(R.styleable.Background_shadowRadius, 10);
        space = ta.getFloat(R.styleable.Background_space, defaultSpace);
        lineWidth = ta.getFloat(R.styleable.Background_strokeWidth, 8);

        p = new Paint();
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setDither(true); // 设置防抖动
        p.setTypeface(Typeface.DEFAULT_BOLD);
        // Software layer rendering is used so that setShadowLayer shadows show on shapes, not only
        // on text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A model value outside 0 to 6 matches no case and draws nothing.
        switch (model) {
            case RoundRect:
                drawRoundRect(canvas);
                break;
            case RECT:
                drawRect(canvas);
                break;
            case STROKE:
                drawStroke(canvas);
                break;
            case ALTER:
                drawAlter(canvas);
                break;
            case AUTO_SETTING:
                drawAutoSetting(canvas);
                break;
            case RECT_DASH_LINE:
                drawRectDashLine(canvas);
                break;
            case STROKE2:
                drawStroke2(canvas);
                break;
        }
    }

    private void drawRoundRect(Canvas canvas) {
        // The shadow blurs by the shadowRadius attribute and is shifted 4px down; the corner
        // radius below is fixed at 10.
        p.setShadowLayer(radius, 0, 4, shadowColor);
        p.setColor(backgroundColor);
        // Inset by space on every side; with the default 20 on a 200px-wide view, the rectangle
        // spans x from 20 to 180.
        canvas.drawRoundRect(new RectF(this.space, this.space, getWidth() - space, getHeight() - space), 10, 10, p);
    }

    private void drawAlter(Canvas canvas) {
        // Ignores the colour attributes and uses a fixed dark grey with a fixed shadow.
        p.setShadowLayer(10, 0, 5, shadowColor);
        p.setColor(0xFF424242);
        canvas.drawRoundRect(new RectF(20, 20, getWidth() - 20, getHeight() - 20), 10, 10, p);
    }

    private void drawRect(Canvas canvas) {
        p.setColor(backgroundColor);
        p.setShadowLayer(10, 0, 0, shadowColor);
        canvas.drawRect(20, 20, getWidth() - 20, getHeight() - 20, p);
    }

    private void drawAutoSetting(Canvas canvas) {
        p.setShadowLayer(10, 0, 0, 0xFF000000);
        p.setColor(0xFF999999);
        canvas.drawRect(20, 20, getWidth() - 20, getHeight() - 20, p);

        p.setTextSize(40);
        p.setColor(Color.WHITE);
        // Clears the shadow so the label is drawn without one.
        p.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        // Centers the label horizontally: x = (width - text width) / 2, with the baseline at y =
        // 80.
        canvas.drawText("挂机设置", (getWidth() - p.measureText("挂机设置")) / 2, 80, p);
    }

    private void drawStroke(Canvas canvas) {
        p.setColor(backgroundColor);
        p.setStrokeWidth(lineWidth);
        p.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the edge, so the rectangle is inset by half its width; with
        // width 8 and space 0 it starts at 4, and the outer edge of the line touches the view
        // edge.
        float l = lineWidth / 2;
        canvas.drawRect(space + l, space + l, getWidth() - space - l, getHeight() - space - l, p);
    }

    private void drawRectDashLine(Canvas canvas) {
        p.setColor(0xFFFFFFFF);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4);
        // 16px dashes and 8px gaps, with the pattern starting 4px in.
        p.setPathEffect(new DashPathEffect(new float[]{16, 8}, 4));//组成虚线的线段长度和间隙的交替数值数组，以及截取后哪个部分虚线的数值
        // The 2px inset matches half of the 4px stroke, so the line stays inside the view.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, p);
    }

    private void drawStroke2(Canvas canvas) {
        p.setColor(0xFFc6c6c6);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4);
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, p);
    }


}
