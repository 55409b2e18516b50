/*
 * Shows a floating text label centred over another view in a RelativeLayout, makes it rise and
 * then removes it. setData must run first: it stores the text and colour, then posts the layout
 * params and makes the view visible. The first onDraw with a non-zero width starts a Timer, and
 * its ticks post translation changes to the UI thread. After the last tick the view removes itself
 * from its parent and calls the listener's onEnd.
 */
package com.example.bodymnq.attack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AttackTip extends View {
    private Paint paint;
    private AttackListener.TipListener listener;
    private float textSize;
    private int move;
    private View tipView;
    private String text;
    private Timer timer;

    public AttackTip(Context context, AttackListener.TipListener listener){
        super(context);
        this.listener = listener;
        init();
    }
    public AttackTip(Context context,AttributeSet set){
        super(context,set);
        init();
    }
    public AttackTip(Context context,AttributeSet set,int defStyleAttr){
        super(context, set, defStyleAttr);
        init();
    }
    private void init(){
        textSize = 25.f;
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // move counts timer ticks, and each tick lifts the view by textSize/40, so after 40 ticks
        // it has risen the full 25 px.
        move = 0;
        this.setVisibility(GONE);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits on the bottom edge because setData makes the view exactly one text
        // size tall.
        canvas.drawText(text,0,getHeight(),paint);
        // The timer==null guard means redraws, including those set off by the translation, never
        // start a second animation.
        if (getWidth()>0&&timer==null) {
            timer = new Timer();
            // Ticks every 10 ms on a background thread, so view changes are posted to the UI
            // thread; move reaches 41 and the timer is cancelled after 41 ticks, roughly 410 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(() -> setTranslationY(-textSize*move/40));
                    move++;
                    if (move > 40) {
                        timer.cancel();
                        post(() -> {
                            if (getParent()!=null) {
                                ((RelativeLayout) getParent()).removeView(tipView);
                                listener.onEnd();
                            }
                        });
                    }
                }
            }, 0, 10);
        }
    }

    public void setData(View lastView,String text,int rgb){
        paint.setColor(rgb);
        tipView = this;
        this.text = text;
        post(() -> {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int width = (int) paint.measureText(text);
            int height = (int) textSize;
            p.width = width;
            p.height = height;
            p.leftMargin = lastView.getLeft()+(lastView.getWidth()-width)/2;
            // Places the tip one text height above lastView, or one height below that top edge
            // when lastView sits at top 0. Example: lastView left 100, width 80 and text 40 px
            // wide give leftMargin 100+(80-40)/2 = 120.
            p.topMargin = lastView.getTop()-height*(lastView.getTop()!=0?1:-1);
            setLayoutParams(p);
            invalidate();
            setVisibility(VISIBLE);
        });
    }

}
