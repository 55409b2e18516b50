/*
 * Custom view that draws a tappable menu in one of two layouts, chosen by the mainMenuModel
 * attribute: a bottom bar with the first label enlarged in the centre and the rest split left and
 * right, or a top bar of player stats that update() fills once MyApp's player data exists. onDraw
 * rebuilds the points list of hit rectangles on every pass, and onTouchEvent matches a finger-up
 * position against them, so taps only register after a draw. The selection lives in index, the
 * listener hears taps, and the "健身房" item may first open an unlock dialog.
 */
package com.example.bodymnq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MainMenu extends View {

    private static final int TOP = 0;
    private static final int BOTTOM = 1;
    /**
     * Order matters: entry 0 is the centred title in the bottom layout, and the odd or even
     * position of each later entry decides its side.
     */
    private String[] menuList = {"战斗", "健身房", "角色", "背包", "境界", "技能", "图鉴", "锻造", "更多"};
    private float space;
    private float textSize;
    private int index;
    private Paint paint;
    /**
     * Hit rectangles kept at the same index as their menuList entry.
     */
    private ArrayList<RectF> points;
    private MenuListener.MainMenu listener;
    private int normalColor;
    private int selectedColor;
    /**
     * TOP (0) or BOTTOM (1); any other value draws nothing, leaves points empty, and no tap
     * matches.
     */
    private int model;

    public MainMenu(Context context, MenuListener.MainMenu listener) {
        super(context);
        init(listener, null);
    }

    public MainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, attrs);
    }

    public MainMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null, attrs);
    }

    private void init(MenuListener.MainMenu listener, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MainMenu);
        // attribute 0: model, attribute 1: textSize
        model = a.getInt(R.styleable.MainMenu_mainMenuModel, BOTTOM);
        textSize = a.getFloat(R.styleable.MainMenu_mainMenuTextSize, 40);
        if (model == TOP) {
            menuList = new String[]{"", "", "", "", ""};
            // wait until the player data is loaded, then fill the top bar
            new Thread(() -> {
                // The top bar starts as five blank labels. This thread polls every 100 ms off the
                // UI thread until playerData and playerAttack are set (update() needs both), so
                // update() must redraw with postInvalidate.
                while (MyApp.playerData == null || MyApp.playerAttack == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    update();
                } catch (Exception ignored) {
                }

            }).start();
        }
        paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        index = 0;
        points = new ArrayList<>();
        space = 20;
        normalColor = Color.WHITE;
        selectedColor = Color.RED;
        // A no-op listener lets onTouchEvent and executeEvent call it without null checks when the
        // view is inflated from XML.
        if (listener == null) {
            this.listener = (item, current) -> {
            };
        } else {
            this.listener = listener;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        StringBuilder allText = new StringBuilder();
        for (String s : menuList) allText.append(s);
        // Spreads the width over all characters after reserving 3 * space per label, replacing the
        // attribute's size: width 1080 with the nine default labels (19 characters) gives (1080 -
        // 540) / 19 ≈ 28.4, which the next line raises to 35.
        textSize = (width - space * 3 * menuList.length) / allText.length();
        textSize = Math.max(model == TOP ? 25 : 35, textSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawTop and drawBottom both append to points, so without clearing, stale rectangles
        // would pile up and shift every index.
        points.clear();
        switch (model) {
            case TOP:
                drawTop(canvas);
                break;
            case BOTTOM:
                drawBottom(canvas);
                break;
        }
    }

    private void drawBottom(Canvas canvas) {
        // 绘制头
        paint.setTextSize(textSize * 1.5f);
        float titleWidth = paint.measureText(menuList[0]);
        float startX = (getWidth() - titleWidth) / 2;
        paint.setColor(index == 0 ? selectedColor : normalColor);
        // Puts the baseline half the enlarged text height below the centre line, roughly centring
        // the 1.5x title vertically.
        float y = (getHeight() + 1.5f * textSize) / 2;
        canvas.drawText(menuList[0], startX, y, paint);
        // The title's hit box is only textSize tall above the baseline, not the full 1.5x height.
        points.add(new RectF(startX, y - textSize, startX + titleWidth, y));

        // 左
        float headWidth = paint.measureText(menuList[0]);
        // Text size is still 1.5x at this point, so headWidth equals titleWidth.
        float eStartX = (getWidth() - headWidth) / 2;
        ArrayList<String> leftList = new ArrayList<>();
        ArrayList<String> rightList = new ArrayList<>();
        // Entries 1, 3, 5, 7 go left and 2, 4, 6, 8 go right; a blank RectF is reserved for each
        // so points.set below can fill slot itemIndex.
        for (int i = 1; i < menuList.length; i++) {
            if ((i - 1) % 2 == 0) {
                leftList.add(menuList[i]);
            } else {
                rightList.add(menuList[i]);
            }
            points.add(new RectF());
        }
        paint.setTextSize(textSize);
        float leftY = (getHeight() + textSize) / 2;
        // Each side gets equal columns in the room left of the title minus a quarter title width:
        // width 1080 and textSize 35 give a title 105 wide, eStartX 487.5, and (487.5 - 26.25) / 4
        // ≈ 115.3 per column.
        float leftInterval = (eStartX - headWidth / 4) / Math.max(leftList.size(), rightList.size());
        float start = 0;
        for (int i = 0; i < leftList.size(); i++) {
            // Left entries are drawn in reverse, so entry 1 sits next to the title and the last
            // left entry at the far left edge.
            String s = leftList.get(leftList.size() - 1 - i);
            float offsetX = leftInterval * i + (leftInterval - paint.measureText(s)) / 2;
            // getIndex returns the first equal label, so duplicate labels would share one slot.
            int itemIndex = getIndex(s);
            paint.setColor(itemIndex == this.index ? selectedColor : normalColor);
            canvas.drawText(s, offsetX, leftY, paint);

            // Hit boxes are full-height columns wider than the text, so a tap anywhere in a column
            // selects it.
            points.set(itemIndex, new RectF(start, 0, start + leftInterval, getHeight()));
            start += leftInterval;
        }
        // Right columns start at the title's right edge, the same x that the draw offset below
        // works out from the centre.
        start = (getWidth() - titleWidth) / 2 + headWidth;
        for (int i = 0; i < rightList.size(); i++) {
            String s = rightList.get(i);
            float offsetX = (float) getWidth() / 2 + headWidth / 2 + i * leftInterval + (leftInterval - paint.measureText(s)) / 2;
            int itemIndex = getIndex(s);
            paint.setColor(itemIndex == this.index ? selectedColor : normalColor);
            canvas.drawText(s, offsetX, leftY, paint);

            points.set(itemIndex, new RectF(start, 0, start + leftInterval, getHeight()));
            start += leftInterval;
        }
    }

    /**
     * Linear search by label, returning -1 when no entry matches.
     */
    public int getIndex(String s) {
        for (int i = 0; i < menuList.length; i++) {
            if (s.equals(menuList[i])) {
                return i;
            }
        }
        return -1;
    }

    public int getIndex() {
        return index;
    }

    private void drawTop(Canvas canvas) {
        // Labels run left to right from a one-space inset with 2 * space gaps, and the top bar
        // never highlights a selection.
        float startX = space;
        float y = (getHeight() + textSize) / 2;
        paint.setColor(normalColor);
        paint.setTextSize(textSize);
        for (String name : menuList) {
            canvas.drawText(name, startX, y, paint);
            points.add(new RectF(startX, y - textSize, startX + paint.measureText(name), y));
            startX += paint.measureText(name) + 2 * space;
        }
    }

    public void setListener(MenuListener.MainMenu listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up is acted on, but returning true for every event keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PointF ep = new PointF(event.getX(), event.getY());
            for (int i = 0; i < points.size(); i++) {
                // Tapping the item already selected is ignored; the outer break leaves the loop at
                // the first matching rectangle.
                if (Unit.ComparePoint(ep, points.get(i)) && i != index) {
                    switch (model) {
                        case TOP:
                            index = i;
                            break;
                        case BOTTOM:
                            if (menuList[i].equals("健身房")) {
                                // At body level 0 the unlock dialog opens instead of switching to
                                // the "健身房" item.
                                if (MyApp.playerData.getPlayerBody().getLevel() == 0) {
                                    bodyShow(i);
                                    break;
                                }
                            }
                            executeEvent(i);
                            break;
                    }
                    break;
                }
            }
            // In TOP mode the listener fires on every finger-up, even outside all labels, with
            // both names set to the current item.
            if (model == TOP)
                listener.onItemClick(menuList[index], menuList[index]);
            return true;
        }
        return true;
    }

    private void executeEvent(int i) {
        // Reports the new and previous labels before index changes; "更多" only shows a toast and
        // keeps the selection.
        if (!menuList[i].equals("更多")) {
            listener.onItemClick(menuList[i], menuList[index]);
            index = i;
            invalidate();
        } else {
            Unit.Toast(getContext(), "暂未开放");
        }
    }

    /**
     * An unknown name leaves index unchanged, and no redraw is requested here.
     */
    public void setIndex(String name) {
        for (int i = 0; i < menuList.length; i++) {
            if (menuList[i].equals(name)) {
                this.index = i;
                return;
            }
        }
    }

    private void bodyShow(int i) {
        // Reads the unlock conditions from the body data row with key 1 and builds one status line
        // each: name, current value / required value.
        JsonArray conditions = MyApp.daoSession.getBodyDataDao().load(Long.parseLong("1")).getCondition();
        JsonArray data = AttrsUnit.GetConditionStrAll(conditions);
        StringBuilder builder = new StringBuilder();
        boolean conditionsMet = AttrsUnit.CompareCondition(conditions);
        // locked is true when the conditions are not met, and the dialog then offers only a close
        // button.
        boolean locked = !conditionsMet;
        Unit.SetInfo(builder, "解锁需要满足以下条件:", "#ffffff");
        for (int m = 0; m < data.size(); m++) {
            JsonObject obj = data.get(m).getAsJsonObject();
            Unit.SetInfo(builder, obj.get("name").getAsString() + obj.get("now").getAsString() + "/" + obj.get("co").getAsString(), obj.get("has").getAsBoolean() ? "#ffffff" : "ff0000");
        }
        AlterBuild.init(getContext()).setTitleText(locked ? "健身房暂时无法解锁" : "是否解锁健身房").setTitleColor(locked ? Color.RED : Color.BLACK).setContentText(builder.toString())
                .setOkListener(v -> {
                    // Unlocking raises the body level, so later taps skip this dialog, and then
                    // switches to the tapped item.
                    if (!locked) {
                        MyApp.body.bodyLevelUp();
                        executeEvent(i);
                    }
                }).setOkText(locked ? "确定" : "解锁").setCancelListener(() -> {
        })
                .build();
    }

    public void update() {
        // Rebuilds the five top labels: the player name, then the 境界, 等级, 金币 and 战力 values.
        if (MyApp.playerAttack == null || MyApp.playerData == null) return;
        menuList = new String[]{MyApp.playerData.getName(), "境界:" + AttrsUnit.GetPlaneAtStr(MyApp.playerData.getPla()),
                "等级:" + AttrsUnit.removePoint(MyApp.playerData.getLevel()),
                "金币:" + AttrsUnit.GetPlayerAttrsStr(false, "金币") + " +",
                "战力:" + AttrsUnit.GetNumberShow(AttrsUnit.ZDLCom(MyApp.playerAttack))};
        // postInvalidate works from the polling thread as well as the UI thread. The text size
        // follows the labels' length, so they are measured again on the UI thread.
        MyApp.handler.post(this::requestLayout);
        postInvalidate();
    }
}
