package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Typewriter text: a timer reveals one more character every 50 ms. Lines wrap inside a margin of a
 * tenth of the width on each side.
 */
public class SessionText extends View {
    private float size;
    private String text;
    private int color;
    private Paint paint;
    private int index;
    private Timer timer;
    private float lineGap;
    private ControlListener.SessionTextListener listener;

    public SessionText(Context context) {
        super(context);
        init();
    }

    public SessionText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SessionText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        size = 50;
        color = Color.WHITE;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size);
        paint.setColor(color);
        text = "";
        index = 0;
        // A no-op listener, so end() can call it before setListener.
        listener = () -> {};
        lineGap = 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(text.equals("")) return;
        // Shows the characters up to and including index.
        String shown = text.substring(0, index + 1);
        float margin = getWidth() / 10f;
        int lineCount = 1;

        StringBuilder tmp = new StringBuilder();
        for(int i = 0; i < shown.length(); i ++){
            // This first pass only counts lines (lineCount) so the block can be centred vertically.
            if(paint.measureText(tmp.toString() + shown.substring(i, i + 1)) + margin > getWidth() - margin) {
                lineCount ++;
                tmp.delete(0, tmp.length());
                continue;
            }
            tmp.append(shown.substring(i, i + 1));
        }
        // The first baseline centres lineCount lines of size px. For example, height 500 with 3 lines
        // gives (500 - 150) / 2 + 50 = 225.
        float X = margin, Y = (getHeight() - lineCount * size) / 2f + size;

        for(int i = 0; i < shown.length(); i ++){
            String ch = shown.substring(i, i + 1);
            // Wraps before any character that would cross the right margin. Lines are size + lineGap
            // apart.
            if(paint.measureText(ch) + X > getWidth() - margin) {
                X = margin;
                Y = Y + size + lineGap;
            }
            canvas.drawText(ch, X, Y, paint);
            X += paint.measureText(ch);
        }
    }

    public void setText(String text) {
        this.text = text;
        // A new text is typed again from its first character.
        index = 0;
    }

    public void start(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. Once every character is shown, end() calls the
                // listener from that thread; index never passes the last character.
                if(index + 1 < text.length()) {
                    index ++;
                    postInvalidate();
                } else end();
            }
        }, 0, 50);
    }

    public void end(){
        timer.cancel();
        timer = null;
        listener.onEnd();
    }

    public void setListener(ControlListener.SessionTextListener listener) {
        this.listener = listener;
    }
}
