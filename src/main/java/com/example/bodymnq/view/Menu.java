/*
 * Draws a row of four tabs whose labels and two colours depend on a mode read from the menuModel
 * attribute. onMeasure sets the text size from the width and the height from the text size. onDraw
 * draws the labels and refills points with one hit rectangle per label. onTouchEvent tests an
 * ACTION_UP against those rectangles to move index and notify the listener. Taps can only hit
 * anything after at least one draw has filled points.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackListener;

import java.util.ArrayList;

public class Menu extends View
{
    /**
     * Compared with the integer read from the menuModel attribute; any other value leaves menuList
     * and both colours unset.
     */
    private static final int ATTACK = 0;
    private static final int PACK = 1;
    private static final int BODY = 2;

    //0 1 2
    private int model;
    private float textSize;
    private Paint paint;
    private String[] menuList;
    //当前选择的option
    private int index;
    private int color1;
    private int color2;
    //选项之间的距离
    private float space;

    //按钮的位置
    private ArrayList<RectF> points;
    private AttackListener.MenuListener listener;

    public Menu(Context context) {
        super(context);
    }
    public Menu(Context context,AttributeSet attrs) {
        super(context, attrs);
        // init gets a null listener here, so the no-op listener stays in place until setListener
        // replaces it.
        init(null,attrs);
    }
    public Menu(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(null,attrs);
    }
    public Menu(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    private void init(AttackListener.MenuListener listener, AttributeSet attrs)
    {
        TypedArray arr = getContext().obtainStyledAttributes(attrs,R.styleable.Menu);
        // The mode comes from the menuModel attribute and defaults to ATTACK.
        model = arr.getInt(R.styleable.Menu_menuModel,ATTACK);
        switch (model)
        {
            case ATTACK:
                color1 = 0xffffffff;
                color2 = 0xffff0000;
                menuList = new String[]{"任务","地图","统计","设置"};
                break;
            case PACK:
                color1 = 0xffffffff;
                color2 = 0xffff0000;
                menuList = new String[]{"全部","装备","道具","一键回收"};
                break;
            case BODY:
                color1 = 0xffffffff;
                color2 =0xff000000;
                menuList = new String[]{"器材","环境","贩卖机","详细"};
                break;
            default:
                break;
        }
        textSize = 30;

        paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        index = 0;
        points = new ArrayList<>();

        space = 30;
        //没有传入监听时使用空监听
        if(listener == null){ this.listener = (index,value) ->{};}
        else { this.listener = listener;}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Text size is width / 30 with a floor of 30, so a width of 1080 gives 36 and a width of
        // 600 gives 20, raised to 30; the height is space + textSize.
        float defaultTextSize = MeasureSpec.getSize(widthMeasureSpec) / 2f / 15f;

        textSize = Math.max(defaultTextSize,30);
        float h = space + textSize;
        paint.setTextSize(textSize);
        setMeasuredDimension(widthMeasureSpec,(int)h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Cleared each pass so the hit rectangles match the current layout instead of piling up
        // across redraws.
        points.clear();
        switch (model)
        {
            case ATTACK:
            case PACK:
                drawAttackPack(canvas);
                break;
            case BODY:
                drawBody(canvas);
            default:
                break;
        }
    }

    private void drawAttackPack(Canvas canvas)
    {
        float x = space;
        // The baseline (height + textSize) / 2 centres the glyphs vertically; with textSize 36 the
        // height is 66 and the baseline is 51.
        float y = (getHeight() + textSize) / 2;
        float tx = 0;
        for(int i= 0;i < menuList.length;i++)
        {
            String name = menuList[i];
            float leng = paint.measureText(name);
            // Only PACK highlights the selected label; ATTACK draws every label in color1.
            if(model == PACK)
            {
                paint.setColor( i == index ? color2 : color1);
            }
            else
            {
                paint.setColor(color1);
            }
            canvas.drawText(name,x,y,paint);

            // Each rectangle spans tx to tx + leng + space/2, while tx then moves on by leng +
            // space, so neighbouring rectangles leave a gap of space/2 = 15 between them.
            points.add(new RectF(tx,0,tx + leng + (space/2),getHeight()));
            tx += (leng + space);
            x += (leng + space);
        }
    }

    private void drawBody(Canvas canvas)
    {
        // Starting at space/2 makes the first padded rectangle begin at x = 0.
        float x = space/2;
        float y = (getHeight() + textSize) / 2;
        for(int i = 0;i < menuList.length;i ++)
        {
            String name = menuList[i];
            float leng = paint.measureText(name);
            paint.setColor(color1);
            // Padded by space/2 on both sides; since x moves on by leng + space, neighbouring
            // rectangles touch without a gap.
            RectF rect = new RectF(x-space/2,0,x + leng + (space/2),getHeight());
            if(index == i)
            {
                // The selected tab is a filled block in color1 with its label drawn over it in
                // color2.
                canvas.drawRect(rect,paint);
                paint.setColor(color2);
            }
            canvas.drawText(name,x,y,paint);
            points.add(rect);
            x += (leng + space);
        }
    }

    public void setListener(AttackListener.MenuListener listener)
    {
        this.listener = listener;
    }

    public String getItem()
    {
        // index starts at 0, so this returns the first label until another tab is chosen.
        return menuList[index];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            PointF point = new PointF(event.getX(),event.getY());
            for(int i = 0;i < points.size();i ++)
            {
                boolean selected = Unit.ComparePoint(point,points.get(i));
                //如果点击到按钮，切换按钮
                if(selected && i != index)
                {
                    //如果选的是一键回收 不更改 index
                    if(!menuList[i].equals("一键回收"))
                    {
                        index = i;
                        listener.onSelect(i,menuList[i]);
                    }
                    else
                    {
                        listener.onSelect(i,menuList[i]);
                    }
                    invalidate();
                    // Stops at the first new selection so no later rectangle is tested.
                    return true;
                }
                else if(selected && model == ATTACK)
                {
                    //战斗的模式下如果点击了当前标签也通知监听
                    listener.onSelect(index,menuList[index]);
                }
            }
        }
        return true;
    }
}
