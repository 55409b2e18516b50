/*
 * Renders a details card for one pack item as a custom view one third of the screen wide. During
 * measuring, the code builds a JSON list of draw commands: element 0 is the border color string,
 * and each later element is a text or line command holding its position, size and color. The
 * running vertical cursor gives the height. Equipment items get name, level, quality, combat power
 * and attribute sections, while other goods get a centered name, a divider and a wrapped
 * description; both end with a row of action buttons whose tap areas are kept in step with their
 * labels. onDraw replays the list, and a finger lifted inside a button area reports that label and
 * the item to the listener.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.database.Goods;
import com.example.bodymnq.player.EquipmentUnit;
import com.example.bodymnq.player.PackItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsShowView extends View {
    private PackItem item;
    /**
     * Rebuilt on every measure; index 0 is a color string and every later index is a command
     * object read by onDraw.
     */
    private JsonArray draw;
    /**
     * textSize and textSize2 are overwritten in onMeasure from the view width, so the values set
     * in init only hold until the first measure.
     */
    private float textSize,space,lineWidth,textSize2;
    /**
     * Full display size in pixels; the card width is derived from its x.
     */
    private Point size;
    private Paint paint;
    /**
     * Parallel to points: points.get(i) is the tap area for buttons[i], and onTouchEvent relies on
     * both having the same order and length.
     */
    private String[] buttons;
    private List<RectF> points;
    private final ViewListener.GoodsShowViewListener listener;

    public GoodsShowView(Context context, PackItem item, ViewListener.GoodsShowViewListener listener){
        super(context);
        this.listener = listener;
        this.item = item;
        init();
    }

    private void init(){
        textSize = 35f;
        space = 20f;
        size = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        lineWidth = 3f;
        textSize2 = 30f;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        points = new ArrayList<>();
        // The shadow layer that onDraw sets for the background rectangle depends on software
        // rendering for shapes, so the layer type is switched here.
        setLayerType(LAYER_TYPE_SOFTWARE,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Text sizes scale with width, e.g. a 1080 px display gives width 360, textSize (360 - 40)
        // / 10 = 32 and textSize2 320 / 12 ≈ 26.7.
        int width = size.x / 3;
        // Starting a fresh list here keeps a remeasure after setItem from appending to the
        // previous item's commands.
        draw = new JsonArray();
        textSize = (width - space * 2) / 10;
        textSize2 = (width - space * 2) / 12;
        int height;
        if (AttrsUnit.GoodsType[item.getType()].equals("装备")){
            height = getEquipmentHeight(width);
        }else {
            height = getGoodsHeight(width);
        }
        setMeasuredDimension(width,height);
    }

    private int getGoodsHeight(int width){
        Goods goods = MyApp.daoSession.getGoodsDao().load(item.getId());
        // Y values are text baselines, so the first baseline sits two gaps plus one text height
        // below the top.
        float lastHeight = space * 2 + textSize;
        draw.add("#ffffffff");
        paint.setTextSize(textSize);
        // Centered: x = (width - name width) / 2, measured at the title size set just above.
        addDraw("text",goods.getName(),new PointF((width - paint.measureText(goods.getName())) / 2,lastHeight),textSize,"#ffffffff");

        lastHeight += lineWidth + space;
        // A RectF with equal top and bottom encodes a horizontal line, which onDraw's "line" case
        // draws from left to right.
        addDraw("line","",new RectF(space * 2,lastHeight - lineWidth / 2,width - space * 2,lastHeight - lineWidth / 2),lineWidth,"#ffffffff");

        String buffer = "";
        lastHeight += space + textSize2;
        paint.setTextSize(textSize2);

        // wrap the description one character at a time
        for (int i = 0;i < goods.getExplain().length();i++){
            String str = goods.getExplain().substring(i,i + 1);
            // The usable width leaves two gaps on each side, e.g. 360 - 80 = 280 px; when the next
            // character would overflow, the buffer is flushed as a line and the character starts
            // the next one.
            if (paint.measureText(buffer + str) > width - space * 4){
                addDraw("text",buffer,new PointF(space * 2,lastHeight),textSize2,"#ffd6d6d6");
                buffer = str;
                lastHeight += space / 2 + textSize2;
            }else {
                buffer += str;
            }
        }
        // The last partial line is always flushed, so an empty description still adds one empty
        // text command.
        addDraw("text",buffer,new PointF(space * 2,lastHeight),textSize2,"#ffd6d6d6");

        // The button row is added below the content, and its bottom becomes the measured height.
        return (int) addButton(MyApp.gson.toJsonTree(goods),lastHeight,width);
    }

    private int getEquipmentHeight(int width){
        float lastHeight = space * 2;
        paint.setTextSize(textSize2);
        JsonObject attrs = EquipmentUnit.CreateEquipmentAttrs(item.getId(),item.getEquipmentData());
        // The "颜色" value colors the border and most of the equipment text.
        String color = attrs.get("颜色").getAsString();
        draw.add(color);

        lastHeight = lastHeight + textSize2;
        addDraw("text",attrs.get("名称"),new PointF(space * 2,lastHeight),textSize2,color);
        String str = "+" + item.getEquipmentData().getIntensify();
        // Right-aligned: x = width - space * 2 - text width, measured with textSize2, which is the
        // size used to draw it.
        addDraw("text",str,new PointF(width - space * 2 - paint.measureText(str),lastHeight),textSize2,color);

        lastHeight += space + textSize2;
        addDraw("text",attrs.get("等级"),new PointF(space * 2,lastHeight),textSize2,color);
        addDraw("text",attrs.get("境界"),new PointF(width - space * 2 - paint.measureText(attrs.get("境界").getAsString()),lastHeight),textSize2,color);

        lastHeight += space + textSize2;
        addDraw("text",attrs.get("品质"),new PointF(space * 2,lastHeight),textSize2,color);
        addDraw("text",attrs.get("部位"),new PointF(width - space * 2 - paint.measureText(attrs.get("部位").getAsString()),lastHeight),textSize2,color);

        lastHeight += space + textSize2;
        addDraw("text","战斗力:" + attrs.get("战斗力").getAsString(),new PointF(space * 2,lastHeight),textSize2,"#ffffffff");


        lastHeight = lastHeight + space;
        addDraw("line","",new RectF(space * 2,lastHeight - lineWidth / 2,width - space * 2,lastHeight - lineWidth / 2),lineWidth,"#ffffffff");

        lastHeight += space + textSize;
        addDraw("text","基础属性",new PointF(space * 2,lastHeight),textSize,"#ffffffff");

        lastHeight += space + textSize2;
        JsonObject object = attrs.getAsJsonObject("基础属性");
        // Each basic attribute takes one line, and the cursor advances after every entry.
        for (String key : object.keySet()){
            addDraw("text",key + ":" + AttrsUnit.GetAttrsStr(key,object.get(key).getAsString()),new PointF(space * 2,lastHeight),textSize2,color);
            lastHeight = lastHeight + space + textSize2;
        }
        // Undoes the last advance so the cursor rests on the last drawn baseline before the next
        // section adds its own gap.
        lastHeight = lastHeight - space - textSize2;
        // The extra sections are only added when the attribute object contains them.
        if (attrs.has("附加属性")){
            lastHeight = lastHeight + space;
            addDraw("line","",new RectF(space * 2,lastHeight - lineWidth / 2,width - space * 2,lastHeight - lineWidth / 2),lineWidth,"#ffffffff");

            lastHeight += space + textSize;
            addDraw("text","附加属性",new PointF(space * 2,lastHeight),textSize,AttrsUnit.GetAttrsColor("附加属性"));

            lastHeight += textSize2 + space;
            object = attrs.getAsJsonObject("附加属性");
            for (String key : object.keySet()){
                addDraw("text", key + ":" + AttrsUnit.GetAttrsStr(key,object.get(key).getAsString()),new PointF(space * 2,lastHeight),textSize2,color);
                lastHeight = lastHeight + textSize2 + space;
            }
            lastHeight = lastHeight - space - textSize2;
        }

        if (attrs.has("套装属性")){
            lastHeight = lastHeight + space;
            addDraw("line","",new RectF(space * 2,lastHeight - lineWidth / 2,width - space * 2,lastHeight - lineWidth / 2),lineWidth,"#ffffffff");

            lastHeight += space + textSize;
            addDraw("text","套装属性",new PointF(space * 2,lastHeight),textSize,AttrsUnit.GetAttrsColor("套装属性"));

            lastHeight += textSize2 + space;
            object = attrs.getAsJsonObject("套装属性");
            for (String key : object.keySet()){
                JsonArray array = object.getAsJsonArray(key);
                // Each set entry is an array whose element 1 holds the value and elements 2 and 3
                // are the counts used in the suffix and color below.
                int max = array.get(3).getAsInt();
                int now = array.get(2).getAsInt();
                String ke = key;
                // For "特效" the array text is shown alone instead of as key:value.
                if (!key.equals("特效")){
                    ke = key + ":" + AttrsUnit.GetAttrsStr(key,array.get(1).getAsString());
                }else{
                    ke = array.get(1).getAsString();
                }
                ke = ke + "(" + Math.min(now,max) + "/" + now + ")";
                // The suffix prints the smaller of elements 2 and 3 over element 2, and the line
                // turns grey when element 3 is below element 2.
                addDraw("text",ke,new PointF(space * 2,lastHeight),textSize2,max < now ? "#ff737373" : color);
                lastHeight = lastHeight + space + textSize2;
            }
            lastHeight = lastHeight - space - textSize2;
        }

        // The equipment row is loaded and converted to JSON so getButton can read its slot type.
        return (int) addButton(MyApp.gson.toJsonTree(MyApp.daoSession.getEquipmentDao().load(item.getId())),lastHeight,width);
    }

    private void addDraw(Object type,Object text,Object point,Object size,Object color){
        JsonObject object = new JsonObject();
        // Adds a missing '#', so Color.parseColor in onDraw receives a color string.
        if (!(color + "").startsWith("#")){
            color = "#" + color;
        }
        object.add("type",MyApp.gson.toJsonTree(type));
        object.add("text",MyApp.gson.toJsonTree(text));
        object.add("point",MyApp.gson.toJsonTree(point));
        object.add("size",MyApp.gson.toJsonTree(size));
        object.add("color",MyApp.gson.toJsonTree(color));
        draw.add(object);
    }

    private float addButton(JsonElement goods,float lastHeight,int width){
        // The divider above the buttons is black, unlike the white section dividers.
        lastHeight = lastHeight + space + lineWidth;
        addDraw("line","",new RectF(space * 2,lastHeight - lineWidth / 2,width - space * 2,lastHeight - lineWidth / 2),lineWidth,"#ff000000");

        lastHeight += space + textSize;
        paint.setTextSize(textSize);
        getButton(goods);
        String str = "";
        for (String s : buttons){
            str += s;
        }
        // Leftover width is split into buttons.length + 1 equal gaps, e.g. 280 px inner width with
        // labels totalling 100 px and 3 buttons gives 45 px gaps, so the first label starts at 40
        // + 45 = 85.
        float each = (width - space * 4 - paint.measureText(str)) / (buttons.length + 1);
        float lastWidth = space * 2 + each;
        for (String b : buttons){
            addDraw("text",b,new PointF(lastWidth,lastHeight),textSize,"#ffffffff");
            // The tap area extends half a gap on each side of the label and runs from textSize2
            // above the baseline to two gaps below it.
            points.add(new RectF(lastWidth - each / 2,lastHeight - textSize2,lastWidth + paint.measureText(b) + each / 2,lastHeight + space * 2));
            lastWidth = lastWidth + paint.measureText(b) + each;
        }

        return lastHeight + space * 2;
    }

    private void getButton(JsonElement goods){
        // Clearing here keeps points aligned with the new buttons array after a remeasure.
        points.clear();
        if (AttrsUnit.GoodsType[item.getType()].equals("装备")){
            Equipment e = MyApp.gson.fromJson(goods,Equipment.class);
            // True when something is already equipped in this item's slot type, which adds the
            // "对比" button.
            boolean have = MyApp.playerData.getEquip().has(e.getType());
            // A worn item only offers "脱下" and "锁".
            if (MyApp.playerData.getEquip().CheckIsWear(item.getKey())){
                buttons = new String[]{"脱下","锁"};
            }else if (have){
                buttons = new String[]{"对比","装备","回收","锁"};
            }else{
                buttons = new String[]{"装备","回收","锁"};
            }
        }else{
            // "销毁" is the default; "宝箱", "消耗" and "礼包" add "使用", and "技能书" adds "学习" and "回收".
            buttons = new String[]{"销毁"};
            Goods g = MyApp.gson.fromJson(goods,Goods.class);
            switch (AttrsUnit.GoodsType[g.getType()]){
                case "宝箱":
                case "消耗":
                case "礼包":
                    buttons = new String[]{"销毁","使用"};
                    break;
                case "技能书":
                    buttons = new String[]{"销毁","学习","回收"};
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        int color = Color.parseColor(draw.get(0).getAsString());
        // The card is drawn twice: a filled rectangle with a shadow, then the same rectangle
        // stroked in the border color with the shadow cleared.
        paint.setShadowLayer(space / 2,0,0,0xf2000000);
        paint.setColor(0xff616160);
        canvas.drawRect(space,space,getWidth() - space,getHeight() - space,paint);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(0,0,0,0);
        paint.setColor(color);
        canvas.drawRect(space,space,getWidth() - space,getHeight() - space,paint);
        paint.setStyle(Paint.Style.FILL);
        // Starts at 1 because element 0 is the border color.
        for (int i = 1;i < draw.size();i++){
            JsonObject object = draw.get(i).getAsJsonObject();
            paint.setColor(Color.parseColor(object.get("color").getAsString()));
            switch (object.get("type").getAsString()){
                case "text":
                    paint.setTextSize(object.get("size").getAsFloat());
                    PointF point = MyApp.gson.fromJson(object.get("point"),PointF.class);
                    // The lock label's color is chosen at draw time from the item's lock state, so
                    // a plain invalidate repaints it without rebuilding the commands.
                    if (object.get("text").getAsString().equals("锁")){
                        paint.setColor(item.getLock() ? Color.RED : Color.WHITE);
                    }
                    canvas.drawText(object.get("text").getAsString(),point.x,point.y,paint);
                    break;
                case "line":
                    paint.setStrokeWidth(object.get("size").getAsFloat());
                    RectF rect = MyApp.gson.fromJson(object.get("point"),RectF.class);
                    canvas.drawLine(rect.left,rect.top,rect.right,rect.bottom,paint);
                    break;
            }
        }

    }

    public void setItem(PackItem item){
        this.item = item;
        // The commands and height are built in onMeasure, so a new layout pass is needed, not just
        // a redraw.
        requestLayout();
        invalidate();
    }

    public PackItem getItem(){
        return item;
    }

    public Point getSize(){
        return size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The method returns true for every event so the view keeps the gesture and receives the
        // ACTION_UP it acts on; only the first matching button area fires.
        if (event.getAction() == MotionEvent.ACTION_UP){
            PointF p = new PointF(event.getX(),event.getY());
            for (int i = 0;i < buttons.length;i++){
                if (Unit.ComparePoint(p,points.get(i))){
                    listener.onButtonSelect(buttons[i],item);
                    // The lock state may have changed in the listener, so the label color is
                    // repainted.
                    if (buttons[i].equals("锁")){
                        invalidate();
                    }
                    return true;
                }
            }
        }
        return true;
    }
}
