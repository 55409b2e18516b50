/*
 * Shows one map as a selectable card. Construction loads the map record by ID, keeps its name, and
 * marks the card locked when AttrsUnit.CompareCondition rejects the record's condition. The card
 * starts selected when the ID equals the player's last map. onDraw picks the locked or unlocked
 * frame, and both finish with drawText. A tap on an unlocked card toggles selection, reports it to
 * the listener and redraws; a locked card swallows taps.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.MapInfo;
import com.example.bodymnq.player.MapUnit;

public class MapViewLab extends View
{
    private final Long id;

    private ViewListener.MapViewListener listener;
    private Paint paint;

    private float lineWidth;

    private float textSize;
    private float textSize2;

    //地图是否被锁住，锁住时不响应点击
    private boolean lock;

    //名字
    private String name;

    private float space;

    public MapViewLab(Context context,Long mapID,ViewListener.MapViewListener listener)
    {
        super(context);
        id = mapID;
        this.listener = listener;
        init();
    }

    private void init()
    {
        lineWidth = 3;
        space = 20;

        textSize = 30;
        textSize2 = 20;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStrokeWidth(lineWidth);
        // isLock also fills name, so it must run before the first draw; lock is computed once
        // here, so a condition met later only shows on a newly built view.
        lock = isLock();
        setSelected(id .equals(MyApp.playerData.getLastMap()));
    }

    private boolean isLock()
    {
        MapInfo info = MyApp.daoSession.getMapInfoDao().load(id);
        name = info.getName();
        return !AttrsUnit.CompareCondition(info.getCondition());
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height is textSize + textSize2 + 3 * space = 30 + 20 + 60 = 110, which leaves a top gap,
        // the name, a middle gap, the info line and a bottom gap.
        setMeasuredDimension(widthMeasureSpec,(int)(textSize + textSize2+space * 3));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(lock){ drawLock(canvas);}
        else{ drawUnLock(canvas);}
    }

    private void drawLock(Canvas canvas)
    {
        //灰色
        paint.setColor(0xff656565);
        // Inset by lineWidth so the 3 px stroke stays inside the view; the rectangle is filled
        // because Paint defaults to FILL and drawUnLock restores FILL after its outline.
        canvas.drawRect(lineWidth,lineWidth,getWidth()-lineWidth,getHeight()-lineWidth,paint);
        drawText(canvas);
    }

    private void drawUnLock(Canvas canvas)
    {
        int c;
        if(isSelected()){c = 0xffff0000;}
        else {c = 0xffffffff;}
        paint.setColor(c);
        // Only the frame is outlined; FILL is set back straight after so the text and any later
        // locked draw are not stroked.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(lineWidth,lineWidth,getWidth()-lineWidth,getHeight()-lineWidth,paint);

        paint.setStyle(Paint.Style.FILL);
        drawText(canvas);
    }

    private void drawText(Canvas canvas)
    {
        paint.setTextSize(textSize);

        int color;

        //如果锁住则颜色为灰色
        if(lock) color = 0xffb9b8b8;
        else if(isSelected()){color = 0xffff0000;}
        else {color = 0xffffffff;}

        paint.setColor(color);
        // Centred horizontally as (width - text width) / 2; the baseline at space + textSize = 50
        // sits the name below the top gap.
        float namePosition = (getWidth() - paint.measureText(name)) / 2;
        canvas.drawText(name,namePosition,space+textSize,paint);
        String txt = "等级:Lv" + MapUnit.GetMapLevelStr(id) + "   境界:" + MapUnit.GetMapPlaneAtStr(id);
        paint.setTextSize(textSize2);
        float txtP = (getWidth()-paint.measureText(txt)) / 2;
        // The smaller second line is centred the same way, with its baseline space above the
        // bottom edge, 90 in a 110 px card.
        canvas.drawText(txt, txtP, getHeight() - space, paint);
    }

    /**
     * 获得此地图是不是被锁住
     * @return
     */
    public boolean getLock(){return lock;}

    public Long getMapID()
    {
        return id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_UP acts, and every event returns true so the view keeps the gesture and
        // receives the UP.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(lock)
            {
                return true;
            }
            // Selection is toggled before the listener runs, so the listener sees the new state
            // through isSelected.
            setSelected(!isSelected());
            listener.onClick(this);
            invalidate();
        }
        return true;
    }
}
