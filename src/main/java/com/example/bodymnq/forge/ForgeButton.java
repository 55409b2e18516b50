/*
 * Draws a custom text button that works in one of three modes and reports taps to a
 * ForgeButtonListener. NAME and REPLACE draw a centred title sized to the text. SLOT draws an
 * equipment slot name, its slot value and a separate action word at the right edge. Selection is
 * exclusive within the parent LinearLayout: showOne() clears every sibling before this view
 * selects itself. drawSlot stores the action word's rectangle, and onTouchEvent uses it to tell an
 * action tap from a content tap.
 */
package com.example.bodymnq.forge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;

public class ForgeButton extends View {
    /**
     * Mode constants for setModel. NAME is the default set in init.
     */
    public static final  int REPLACE=2;
    public static final  int SLOT=1;
    public static final  int NAME=0;

    /**
     * Text size, which also sets the row height together with space.
     */
    private float     size;
    private Paint     paint;
    private int       model;
    private float     radius;
    private float     space;
    private Object    title;
    /**
     * Hit rectangle of the action word in SLOT mode. It is only set once drawSlot has run.
     */
    private RectF     point;
    private com.example.bodymnq.forge.ForgeListener.ForgeButtonListener listener;
    public ForgeButton(Context c, AttributeSet attributeSet){
        super(c, attributeSet);
        init(null);
    }
    public ForgeButton(Context c, AttributeSet attributeSet, int i){
        super(c,attributeSet,i);
        init(null);
    }
    public ForgeButton(Context c, com.example.bodymnq.forge.ForgeListener.ForgeButtonListener listener){
        super(c);
        init(listener);
    }
    private void init(com.example.bodymnq.forge.ForgeListener.ForgeButtonListener listener){
        size=30;
        model=NAME;
        radius=10;
        space=10;
        paint=new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(size);
        setSelected(false);
        // With no listener given, a do-nothing listener is installed, so the calls in onTouchEvent
        // never need a null check.
        if(listener==null){
            this.listener=new com.example.bodymnq.forge.ForgeListener.ForgeButtonListener() {
                @Override
                public void onButtonClick(Object o) {

                }

                @Override
                public void onContentSelect(Object o) {

                }
            };
        }
        else{
            this.listener=listener;
        }
    }
    @Override
    protected void onMeasure(int w, int h) {
        // With the defaults, the height is 30 + 10 * 2 = 50 pixels.
        int height=(int) (size+space*2);
        switch (model){
            case SLOT:{
                setMeasuredDimension(w,height);
                return;
            }
            case REPLACE:
            case NAME:{
                if(title==null){
                    setMeasuredDimension(w,height);
                    return;
                }
                // NAME and REPLACE are as wide as the title text plus one space on each side. A
                // title 80 pixels wide measures 100 by 50.
                setMeasuredDimension((int)(paint.measureText(title+"")+space*2),height);
                return;
            }
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no title draws nothing and, in onTouchEvent, ignores touches.
        if(title==null){
            return;
        }
        switch (model){
            case SLOT:{
                ForgeButton.this.drawSlot(canvas);
                return;
            }
            case REPLACE:
            case NAME:{
                ForgeButton.this.drawName(canvas);
                return;
            }
        }

    }
    private void drawName(Canvas canvas){
        if(isSelected()) {
            paint.setColor(0xffffffff);
            RectF r = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(r, radius, radius, paint);
        }
        paint.setColor(0xff00d2ff);
        // Centres the text across the width. The baseline sits at space + size = 40, leaving 10
        // pixels below.
        float start=(getWidth()-paint.measureText(title+""))/2;
        canvas.drawText(title+"",start,space+size,paint);
    }
    private void drawSlot(Canvas canvas){
        // In SLOT mode the title must parse as an int. It indexes both the slot names and the
        // player's slot values.
        int index=Integer.parseInt(title+"");
        String slotName=AttrsUnit.EquipmentType[index];
        String slotValue="+"+ MyApp.playerData.getEquip().GetSlot(index);
        float length=getWidth()-paint.measureText("强化")-space*2;
        if(isSelected()){
            paint.setColor(0xffffffff);
            RectF r=new RectF(0,0,length,getHeight());
            canvas.drawRoundRect(r,radius,radius,paint);
        }
        float drawHeight=space+size;
        paint.setColor(isSelected()?0xff00d2ff:0xffffffff);
        canvas.drawText(slotName,space,drawHeight,paint);
        // The value is placed at a fixed offset equal to the width of "+1000", so values of
        // different lengths start at the same x position.
        canvas.drawText(slotValue,length-space-paint.measureText("+1000"),drawHeight,paint);
        paint.setColor(0xffff8003);
        point=new RectF(getWidth()-space-paint.measureText("强化"),drawHeight-size,getWidth()-space,drawHeight);
        canvas.drawText("强化",point.left,point.bottom,paint);

    }
    /**
     * The measured width depends on the title text, so a new title needs a new layout pass as well
     * as a redraw.
     */
    public void setTitle(Object o){
        this.title=o;
        this.requestLayout();
        this.invalidate();
    }
    public void setModel(int i){
        this.model=i;
        invalidate();
    }

    /**
     * Returns true for every touch while a title is set, so the view keeps receiving the gesture
     * until ACTION_UP, where the action happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(title==null){
            return false;
        }
        if(event.getAction()==MotionEvent.ACTION_UP){
            switch (model){
                case SLOT:{
//                    已选择的状态
                    if(isSelected()){
                        // When already selected, only a tap on the action word does anything;
                        // other taps are ignored.
                        if(!Unit.ComparePoint(new PointF(event.getX(),event.getY()),point)){
                            return false;
                        }
                    }
//                    选择自己
                    showOne();
                    setSelected(true);
//                    点击强化按钮
                    if(Unit.ComparePoint(new PointF(event.getX(),event.getY()),point)){
                        listener.onButtonClick(title);
                    }
//                    选择装备
                    else{
                        listener.onContentSelect(title);
                    }
                    break;
                }
                case NAME:{
                    // A NAME button that is already selected ignores taps, so content selection is
                    // reported only when the choice changes.
                    if(isSelected()){
                        return false;
                    }
                    showOne();
                    setSelected(true);
                    listener.onContentSelect(title);
                    break;
                }
                case REPLACE:{
                    // The new state is taken before showOne clears every sibling, this view
                    // included, so a second tap deselects.
                    boolean select=!isSelected();
                    showOne();
                    setSelected(select);
                    listener.onButtonClick(isSelected());
                    break;
                }
            }
            // Redraws this view with its new selection; showOne has already redrawn the siblings.
            invalidate();
        }
        return true;
    }
    /**
     * The parent must be a LinearLayout, otherwise the cast fails. Every child of it is cleared,
     * this view included.
     */
    private void showOne(){
        LinearLayout l=(LinearLayout)getParent();
        for(int i=0;i<l.getChildCount();i++){
            View child=l.getChildAt(i);
            child.setSelected(false);
            child.invalidate();
        }
    }
}
