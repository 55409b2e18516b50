/*
 * A horizontal bar filled in proportion to value over max, with an optional outline. value, max
 * and min are decimal strings handled through BigDecimalUnit. The colours and outline width are
 * read from the Progress styleable attributes in init. Each setter stores its field and posts a
 * redraw, and value changes are also passed to a ProgressListener that by default does nothing.
 * CanLevel tells whether value has reached max.
 */
package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.R;

public class Progress extends View {
    private Paint paint;
    private String max;
    private String min;
    private String value;
    private int color;
    private int lineColor;
    private float lineWidth;
    private ControlListener.ProgressListener listener;

    public Progress(Context context) {
        super(context);
    }

    public Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Progress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Progress);
        color = ta.getColor(R.styleable.Progress_progressColor, Color.GREEN);
        // The outline width defaults to 0, which makes onDraw skip the outline.
        lineWidth = ta.getFloat(R.styleable.Progress_progressLineWidth, 0);
        lineColor = ta.getColor(R.styleable.Progress_progressLineColor, 0xFF9F9F9F);
        paint = new Paint();
        paint.setAntiAlias(true);
        value = "0";
        max = "100";
        // This no-op default lets setValue call the listener before setListener has been used.
        listener = (String v) -> {};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If max equals zero, the whole bar fills. Otherwise value and max go to
        // BigDecimalUnit.div10 and the result is parsed as the fill fraction. For example, a
        // result of 0.25 fills 100 px of a 400 px bar.
        float p = BigDecimalUnit.compare(max, "0") == 0 ?
                1 : Float.parseFloat(BigDecimalUnit.div10(value, max));
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth() * p, getHeight(), paint);
        if(lineWidth != 0){
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            // The outline rectangle is inset by half the stroke, so the stroke stays inside the
            // view.
            canvas.drawRect(lineWidth / 2, lineWidth / 2,
                    getWidth() - lineWidth / 2, getHeight() - lineWidth / 2,
                    paint);
            // The style is set back to FILL so the next draw paints the bar as a solid rectangle.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public void setValue(String value){
        this.value = value;
        listener.onValueUpdate(value);
        postInvalidate();
    }

    public void setValueMin(String value){
        // This stores value minus min, so the bar measures progress from min upward. min is set
        // only by setMin, so setMin has to be called before this.
        this.value = BigDecimalUnit.sub(value, min);
        listener.onValueUpdate(this.value);
        postInvalidate();
    }

    public void setMax(String max) {
        this.max = max;
        postInvalidate();
    }

    public void setMin(String min) {
        this.min = min;
        postInvalidate();
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public String getMax() {
        return max;
    }

    public String getValue() {
        return value;
    }

    public boolean CanLevel(){
        // Returns true once value is equal to or greater than max.
        return BigDecimalUnit.compare(value, max) >= 0;
    }

    public void setListener(ControlListener.ProgressListener listener) {
        this.listener = listener;
    }
}
