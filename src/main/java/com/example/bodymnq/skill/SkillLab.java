/*
 * Draws one skill as a square tile. The tile has a border around the skill's name, wrapped into at
 * most four centred lines. While the skill cools down, it also shows a translucent pie wedge with
 * the remaining whole seconds. setId stores the skill and starts a timer whose background thread
 * polls MyApp.playerAttack.skill and posts redraws, and drawing reads names and colours through
 * SkillUnit. A released touch sends the current id to the listener.
 */
package com.example.bodymnq.skill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SkillLab extends View {
    /**
     * All in pixels: space is the outer margin, line the border stroke width and textLine the
     * countdown outline stroke width; textSize is set in onMeasure.
     */
    private float space,line,textSize,textLine;
    private int max;
    private Long id;
    /**
     * The timer thread writes coolUpdate, and drawTime sets timeShow to !coolUpdate; once cooling
     * has ended the timer keeps requesting redraws only while timeShow is true.
     */
    private boolean coolUpdate,timeShow;private Paint paint;private Timer timer;
    private SkillListener.SkillLabListener listener;public SkillLab(Context context, SkillListener.SkillLabListener l){super(context);init(l);}public SkillLab
    (Context context, AttributeSet attrs){
        // onMeasure makes the view square and divides the inner width by max to get textSize, e.g.
        // width 200 gives (200 - 20 - 9) / 4 = 42.75; the border rectangle is inset by space -
        // line/2 so its stroke's inner edge lies at space.
        super(context, attrs);init(null);}public SkillLab(Context context, AttributeSet attrs, int defStyleAttr){super(context, attrs, defStyleAttr);init
        (null);}private void init(SkillListener.SkillLabListener l){space = 10;line = 3;max = 4;textLine = 9;paint = new Paint();paint.setAntiAlias(true)
        ;paint.setDither(true);paint.setTypeface(Typeface.DEFAULT_BOLD);coolUpdate = false;timeShow = false;listener = l == null ? s -> {}:l;}@Override protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec){int width = MeasureSpec.getSize
        (widthMeasureSpec);textSize = (width - space*2 - line*3)/max;paint.setTextSize(textSize);setMeasuredDimension(width, width);}@Override protected void
        onDraw(Canvas canvas){drawText(canvas);drawTime(canvas);}private void drawText(Canvas canvas){paint.setStrokeWidth(line);String[] texts = (id == null) ?
        "空".split(""):SkillUnit.GetSkillName(id).split("");paint.setColor(id == null? Color.BLACK:SkillUnit.GetColor(id));float[] f = new float[]{space - line/2, space - line/2
        , getWidth() - (space-line/2), getHeight() - (space-line/2)};paint.setStyle(Paint.Style.STROKE);canvas.drawRect(f[0], f[1], f[2], f[3], paint);paint
        .setStyle(Paint.Style.FILL);StringBuilder builder = new StringBuilder();List<String> longs = new ArrayList<>();for(int i = 0;i < texts.length;i++){String
        text = builder + texts[i];if(paint.measureText(text) > getWidth() - space*2 - line*3){if(longs.size() == max){builder.delete(builder.length() - 1,
        builder.length());builder.append("...");longs.add(builder.toString());break;}else if(longs.size() == max - 1){break;}longs.add(builder.toString());
        // Characters join a line until the next one would pass the inner width, then the line is
        // stored and i-- retries that character on a new line. Once max - 1 lines are stored, the
        // next overflow ends the loop and the remaining characters are dropped. For height 200,
        // textSize 42.75 and two lines, the first baseline is (200 - 85.5) / 2 + 42.75 = 100.
        builder.delete(0, builder.length());i--;}else builder.append(texts[i]);}longs.add(builder.toString());float drawY = (getHeight() - textSize *
        longs.size())/2 + textSize;for(String text:longs){canvas.drawText(text, (getWidth() - paint.measureText(text))/2, drawY, paint);drawY += textSize;}}private void
        drawTime(Canvas canvas){if(id == null)return;long time = MyApp.playerAttack.skill.getCoolingSurplusTime(id);if(time <= 0)return;canvas.save();canvas.clipRect(new
        RectF(space, space, getWidth() - space, getHeight() - space));paint.setColor(AttrsUnit.GetAttrsColorInt("技能冷却"));paint.setAlpha(100);canvas.drawArc(
        - getWidth(), - getHeight(), getWidth()*2, getHeight()*2, - 90, - (float) time/ MyApp.playerAttack.skill.getCoolingTime(id)*360, true, paint);paint.setAlpha(255)
        ;canvas.restore();String text = time/1000+"";float x = (getWidth() - paint.measureText(text))/2,y = (getHeight() + textSize)/2;int color = SkillUnit.GetColor
        (id);paint.setStrokeWidth(textLine);paint.setColor(color == Color.WHITE? Color.BLACK:Color.WHITE);paint.setStyle(Paint.Style.STROKE);paint.setShadowLayer(8,
        0, 0, Color.BLACK);canvas.drawText(text, x, y, paint);paint.setColor(color);paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);paint.setStyle(Paint.Style.FILL);
        // The wedge starts at the top and sweeps counter-clockwise over an oval three times the
        // view's size, clipped to the inner box, so 3000 of 6000 ms left sweeps -180 degrees. The
        // seconds use integer division, so 2500 ms shows 2.
        canvas.drawText(text, x, y, paint);timeShow = !coolUpdate;}public void setId(Long id){this.id = id;if(this.timer != null)this.timer.cancel();Timer timer = new Timer();this.timer = timer;timer.schedule(new TimerTask(){
        // Each setId replaces the timer. It begins after 500 ms, ticks every 50 ms off the UI
        // thread, and stops once the view is detached or its great-grandparent is GONE.
        @Override public void run(){if(getParent() == null) timer.cancel();else if(((View)getParent().getParent().getParent()).getVisibility() == GONE) timer.cancel()
        ;else if(!MyApp.playerAttack.skill.isCooling(id)){if(timeShow){coolUpdate = true;postInvalidate();}}
        else {coolUpdate = false;postInvalidate();}}}, 500, 50);postInvalidate();}public void setListener(SkillListener.SkillLabListener listener){this
    .listener = listener;}@Override public boolean onTouchEvent(MotionEvent event){if(event.getAction() == MotionEvent.ACTION_UP)listener.onClick(id);
        // Consuming every event keeps ACTION_UP arriving here, and the id passed on may be null.
        return true;}}
