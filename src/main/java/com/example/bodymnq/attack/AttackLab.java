/*
 * Draws one combat unit as a cell-sized view on a grid laid over a RelativeLayout, and drives its
 * behaviour with a java.util.Timer that is swapped between three loops. findTask scans ever larger
 * rings of cells for a unit that AttackUnit.AttackTarget accepts. It then hands off to attackTask
 * when a ready remote skill reaches that unit, or to moveTask otherwise; moveTask falls back to
 * findTask or attackTask, and attackTask falls back to findTask or moveTask. Each switch cancels
 * the current timer and sets ad.model, so a new loop replaces the old one, and onDraw reads the
 * model to pick its overlay. Timer threads change ad.p and health, so layout and drawing changes
 * go through post and postInvalidate, while a dead player counts down in startRevive before
 * searching again.
 */
package com.example.bodymnq.attack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.effect.EffectUnit;
import com.example.bodymnq.player.PlayerUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TipListener so each AttackTip it creates can report its end and free a slot in tips.
 */
public class AttackLab extends View implements AttackListener.TipListener {
    /**
     * Sizes in pixels: cellWidth and cellHeight are one grid cell, and the rest lay out the name,
     * the two bars and the border.
     */
    private float cellWidth,cellHeight,lineH,space,textSize,strokeWidth;
    private Rect health,magic;
    private Paint paint;
    private Timer timer;
    /**
     * Key of the AttackData being chased or attacked; it is a key rather than a position, and each
     * tick looks the unit up again by it.
     */
    private long target;
    private RelativeLayout layout;
    private AttackData ad;
    /**
     * tips counts floating numbers on screen, find is the radius of the ring findTask checks next,
     * and reviveTime is the countdown in seconds drawn on the death mask.
     */
    private int tips,find,reviveTime;
    private Thread reviveThread;

    /**
     * Only this constructor runs init, which sets the paint, cell size and timer that drawing and
     * the task loops rely on.
     */
    public AttackLab(Context context, RelativeLayout l, AttackData data) {
        super(context);
        this.ad = data;
        init(l);
    }

    public AttackLab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttackLab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(RelativeLayout l) {
        textSize = 30f;
        space = 6f;
        lineH = 20f;
        strokeWidth = 5f;
        // Cell size is read from the layout's current size, so the layout must already be laid
        // out; before that getWidth is 0 and so is the cell. For a 600-pixel-wide layout and an X
        // of 6, a cell is 100 pixels wide.
        cellWidth = l.getWidth() / (float) AttackUnit.X;
        cellHeight = l.getHeight() / (float) AttackUnit.Y;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setDither(true);
        paint.setAntiAlias(true);
        timer = new Timer();
        ad.model = AttackUnit.AttackModel.FIND;
        // Hidden until setLayout first places it on its cell.
        setVisibility(View.GONE);
        this.layout = l;
        reviveTime = AttackUnit.Revive;
        tips = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always measures to exactly one cell, whatever the parent offers.
        setMeasuredDimension((int) cellWidth, (int) cellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        //死亡蒙版
        if (ad.role == AttackUnit.Role.PLAYER && ad.model == AttackUnit.AttackModel.DEATH) {
            drawDeath(canvas);
        } else {
            drawEffect(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        paint.setTextSize(textSize);
        // The div10 result is parsed and capped at 1 so the bar never runs past the view; a result
        // of 0.5 on a 200-pixel view fills 100 pixels.
        float healthLocal = Math.min(1, Float.parseFloat(BigDecimalUnit.div10(ad.health.getNow(), ad.health.getMax())));
        if (ad.role == AttackUnit.Role.PLAYER) {
            paint.setColor(Color.WHITE);
        } else {
            // Monsters are coloured by strength, which indexes MonsterStrengthColor; bosses always
            // take the last entry.
            paint.setColor(Color.parseColor(AttrsUnit.MonsterStrengthColor[ad.isBoss ? AttrsUnit.MonsterStrengthColor.length - 1 : ad.strength]));
        }
        canvas.drawText(ad.name, (getWidth() - paint.measureText(ad.name)) / 2, space + textSize, paint);
        //血条
        paint.setColor(AttrsUnit.GetAttrsColorInt("气血"));
        // With textSize 30, space 6 and lineH 20, the name baseline is at 36, the health bar spans
        // 42 to 62 and the magic bar spans 62 to 82.
        float lineTop = space + textSize + space;
        canvas.drawRect(0, lineTop, getWidth() * healthLocal, lineTop + lineH, paint);
        // health and magic keep each bar's full-width bounds, not the filled part.
        health = new Rect(0, (int) lineTop, getWidth(), (int) (lineTop + lineH));
        lineTop += lineH;
        //魔力条
        paint.setColor(AttrsUnit.GetAttrsColorInt("魔力"));
        float magicLocal = Math.min(1, Float.parseFloat(BigDecimalUnit.div10(ad.magic.getNow(), ad.magic.getMax())));
        canvas.drawRect(0, lineTop, getWidth() * magicLocal, lineTop + lineH, paint);
        magic = new Rect(0, (int) lineTop, getWidth(), (int) (lineTop + lineH));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The border is inset by half the stroke so the line stays inside the view.
        canvas.drawRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth, paint);
        // Fill is restored because the same Paint is reused by every draw step.
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawDeath(Canvas canvas) {
        if (ad.role != AttackUnit.Role.PLAYER && ad.model != AttackUnit.AttackModel.DEATH) {
            return;
        }
        paint.setColor(Color.BLACK);
        // setAlpha after setColor keeps the black but makes it partly see-through, so the card
        // still shows under the mask.
        paint.setAlpha(200);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        String str = "" + reviveTime;
        canvas.drawText(str, (getWidth() - paint.measureText(str)) / 2, (getHeight() + textSize) / 2, paint);
    }

    private void drawEffect(Canvas canvas) {
        List<String[]> show = EffectUnit.EffectShowStr(ad);
        if (show.size() == 0)
            return;
        paint.setTextSize(textSize / 2);
        float left = strokeWidth;
        // The first effect line starts below the bars: 30 + 15 + 40 + 15 = 100 pixels with the
        // sizes set in init.
        float top = textSize + space * 2.5f + lineH * 2 + textSize / 2;
        for (String[] str : show) {
            String string = str[0];
            // Each entry is a pair of text and a colour string, which Color.parseColor must
            // accept.
            paint.setColor(Color.parseColor(str[1]));
            float width = paint.measureText(string);
            // Labels flow left to right and wrap to a new half-size line when the next one would
            // cross the right border; once a new line would pass the bottom border, the rest are
            // dropped.
            if ((left + width) > getWidth() - strokeWidth) {
                left = strokeWidth;
                if (top + textSize / 2 > getHeight() - strokeWidth)
                    return;
                top += textSize / 2;
            }
            canvas.drawText(string, left, top, paint);
            left += width;
        }
    }

    //寻找可追击的敌人
    public void findTask() {
        // Each search restarts at the eight cells next to the unit.
        find = 1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Daemon timer, so a running search does not keep the process alive.
        timer = new Timer(true);
        ad.model = AttackUnit.AttackModel.FIND;
        // Runs every 10 ms until a target is found; while EffectUnit.CanMove is false the tick is
        // skipped and the radius stays the same.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!EffectUnit.CanMove(ad)) {
                    return;
                }
                List<Point> points = new ArrayList<>();
                for (int i = -find; i <= find; i++) {
                    for (int j = -find; j <= find; j++) {
                        if (i == 0 && j == 0) {
                            continue;
                        }
                        Point p;
                        // This maps every (i, j) onto the square ring at distance find: outer
                        // columns use j as it is, and inner columns snap to the top or bottom row.
                        // For find 1 this gives the eight neighbours, and for find 2 it gives
                        // cells two steps away.
                        if (Math.abs(i) < find) {
                            p = new Point(ad.p.x + i, ad.p.y + (j > 0 ? find : -find));
                        } else {
                            p = new Point(ad.p.x + i, ad.p.y + j);
                        }
                        AttackData data = AttackUnit.GetAttackData(p.x, p.y);
                        if (data != null) {
                            if (AttackUnit.AttackTarget(ad, data))
                                points.add(p);
                        }
                    }
                }
                if (points.size() != 0) {
                    int random = new Random().nextInt(points.size());
                    // This local hides the field find only inside this branch; the else branch
                    // below still grows the field.
                    Point find = points.get(random);
                    AttackData data = AttackUnit.GetAttackData(find.x, find.y);
                    if (data != null) {
                        target = AttackUnit.GetAttackData(find.x, find.y).key;
                        setDirection(AttackUnit.GetAttackData(find.x, find.y));
                        // A ready remote skill that reaches the target starts skill attacks at
                        // once; otherwise the unit walks toward it.
                        if (ad.skill.GetRemoteAttackSkill(ad, data) != null) {//有远程技能使用
                            attackTask(true);
                        } else {
                            moveTask();
                        }
                    }
                } else {
                    int f = find + 1;
                    // When the next ring would lie past all four map edges, the whole map has been
                    // searched, so the radius goes back to 1; otherwise it grows by one each tick.
                    // With an X of 5 and the unit at x 2, an f of 3 passes both side edges.
                    if (ad.p.x - f < 0 && ad.p.x + f >= AttackUnit.X && ad.p.y - f < 0 && ad.p.y + f >= AttackUnit.Y) {
                        find = 1;
                    } else {
                        find++;
                    }
                }
            }
        }, 0, 10);
    }

    //追击
    public void moveTask() {
        // The timer may already be gone, as after Wait().
        if (timer != null)
            timer.cancel();
        timer = null;
        timer = new Timer(true);
        ad.model = AttackUnit.AttackModel.MOVE;
        // The path is cleared, so the first tick only computes it and the first step comes on the
        // second tick, about one second later.
        ad.movePath.clear();
        // Ticks once a second, so the unit moves at most one cell per second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!EffectUnit.CanMove(ad)) {
                    findTask();
                    return;
                }
                // The target is found again by key each tick; if it is gone, the unit searches
                // anew.
                AttackData data = AttackUnit.GetAttackData(target);
                if (data == null) {
                    findTask();
                    return;
                } else {
                    if (ad.skill.GetRemoteAttackSkill(ad, data) != null) {
                        attackTask(true);
                        return;
                    }
                    setDirection(data);
                    // The offsets from GetMovePathDirection are turned into map cells around the
                    // unit, dropping any that lie outside the map.
                    Point[] points = Attack.GetMovePathDirection(ad.p, data.p);
                    List<Point> list = new ArrayList<>();
                    for (Point i : points) {
                        int x = i.x + ad.p.x;
                        int y = i.y + ad.p.y;
                        if (AttackUnit.IsInMap(x, y))
                            list.add(new Point(x, y));
                    }
                    AttackData attackdata;
                    for (Point p : list) {
                        attackdata = AttackUnit.GetAttackData(p.x, p.y);
                        // Any attackable unit met on those cells becomes the new target and is hit
                        // with normal attacks, even if it is not the one being chased.
                        if (attackdata != null && AttackUnit.AttackTarget(ad, attackdata)) {
                            target = attackdata.key;
                            attackTask(false);
                            return;
                        }
                    }
                    // A dead target sends the unit back to searching.
                    if (data.model == AttackUnit.AttackModel.DEATH) {
                        findTask();
                        return;
                    }
                    // The stored path is rebuilt only when its last cell is no longer where the
                    // target stands.
                    if (ad.movePath.size() > 0) {
                        Point end = ad.movePath.get(ad.movePath.size() - 1);
                        if (!end.equals(data.p)) {
                            ad.movePath = Attack.GetMovePath(ad.p, data.p);
                        }
                    }
                    // Only the first cell of the path is tried: if it is empty the unit steps
                    // there and drops it from the path, and if it is taken the path is cleared;
                    // the break ends the loop either way.
                    for (Point i : ad.movePath) {
                        if (AttackUnit.GetAttackData(i) == null) {
                            ad.p = i;
                            setLayout();
                            ad.movePath.remove(0);
                            return;
                        } else {
                            ad.movePath.clear();
                        }
                        break;
                    }
                    if (data.model == AttackUnit.AttackModel.DEATH) {
                        findTask();
                    } else {
                        // After a blocked step, or with an empty path, a fresh path is computed
                        // for the next tick.
                        ad.movePath = Attack.GetMovePath(ad.p, data.p);
                    }
                }
            }
        }, 0, 1000);
    }

    //攻击
    private void attackTask(boolean isSkill) {
        // The view is snapped to the current cell before attacks begin.
        setLayout();
        ad.model = AttackUnit.AttackModel.ATTACK;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        // The attack period in ms comes from ad.speed with AttrsUnit.removePoint applied; it must
        // parse to a whole number above zero, since Timer.schedule rejects a period of zero or
        // less. Ticks where EffectUnit.CanAttack is false are skipped without leaving attack mode.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!EffectUnit.CanAttack(ad)) {
                    return;
                }
                if (!isSkill) {
                    normalAttack();
                } else {//远程技能
                    skillAttack();
                }
            }
        }, 0, Long.parseLong(AttrsUnit.removePoint(ad.speed.getNow())));
    }

    /**
     * Scans every cell for the unit whose key is target; data is reset to null on a mismatch, so
     * after the scan it holds the match or null. That costs X times Y lookups on each attack tick.
     */
    private void normalAttack() {
        AttackData data = null;
        for (int i = 0; i < AttackUnit.X; i++) {
            for (int j = 0; j < AttackUnit.Y; j++) {
                data = AttackUnit.GetAttackData(i, j);
                if (data != null) {
                    if (data.key == target) {
                        break;
                    } else {
                        data = null;
                    }
                }
            }
            if (data != null) {
                break;
            }
        }
        if (data != null) {
            // If AttackUnit.AttackTarget no longer accepts the target, the unit goes back to
            // searching.
            if (AttackUnit.AttackTarget(ad, data)) {
                setDirection(data);
                Attack.Attack(ad);
            } else {
                findTask();
            }
        } else {
            findTask();
        }
    }

    private void skillAttack() {
        // This local holds the unit found by key and hides the target field inside this method.
        AttackData target = AttackTarget();
        if (target == null) {
            findTask();
        } else {
            Long skill = ad.skill.GetRemoteAttackSkill(ad, target);
            // No ready remote skill reaches the target any more, so the unit closes in on foot.
            if (skill == null) {
                moveTask();
            } else {
                Attack.Attack(this.ad, skill);
            }
        }
    }

    public void setLayout() {
        // Posted to the UI thread because timer threads call this. The view is placed with margins
        // of cell size times grid position, so a unit at (2, 3) with 100 by 80 cells sits at 200,
        // 240.
        post(() -> {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = layout.getWidth() / AttackUnit.X;
            params.height = layout.getHeight() / AttackUnit.Y;
            params.leftMargin = (int) (cellWidth * ad.p.x);
            params.topMargin = (int) (cellHeight * ad.p.y);
            setLayoutParams(params);
            // The first placement also reveals the view that init hid.
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
        });
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    //受伤
    public void getHurt(String hurt, int ele) {
        // A dead unit that still has a lab takes no more damage.
        if (ad.model == AttackUnit.AttackModel.DEATH && ad.lab != null) {
            return;
        }
        ad.health.setNow(BigDecimalUnit.getPositiveNum(BigDecimalUnit.sub(ad.health.getNow(), hurt)));
        showTip(hurt, ele);
        // Death is triggered only when the stored health string is exactly "0", and it runs on
        // MyApp.handler rather than on the calling thread.
        if (ad.health.getNow().equals("0")) {
            MyApp.handler.post(() -> ad.death());
        }
        // postInvalidate is used rather than invalidate because hits can arrive from timer
        // threads.
        postInvalidate();
    }

    //飘字
    public void showTip(String hurt, int ele) {
        // The parent of layout must be a ConstraintLayout for this cast; no tips are made while
        // that screen is hidden.
        if (((ConstraintLayout) layout.getParent()).getVisibility() != View.VISIBLE) {//战斗界面不可见
            return;
        }
        // tips rises when a tip is added and falls in onEnd, which caps how many float at once.
        if (tips > 5) {
            return;
        }
        post(() -> {
            AttackTip tip = new AttackTip(getContext(), this);
            layout.addView(tip);
            // The count rises only once the tip is actually added on the UI thread.
            tips++;
            tip.setData(this, AttrsUnit.GetNumberShow(hurt), ele);
        });
    }

    public long getTarget() {
        return target;
    }

    public void setTarget() {
        target = -1;
    }

    //设置方向
    private void setDirection(AttackData data) {
        // Facing is worked out from the two grid positions by AttackUnit.GetDirection.
        ad.direction = AttackUnit.GetDirection(ad.p, data.p);
    }

    /**
     * Stops whichever loop is running; a later findTask, such as the one after revive, makes a new
     * timer.
     */
    public void death() {
        if (timer != null)
            timer.cancel();
    }

    public AttackData AttackTarget() {
        return AttackUnit.GetAttackData(target);
    }

    public void startRevive() {
        // A second call while the countdown runs is ignored.
        if (reviveThread != null && reviveThread.isAlive())
            return;
        reviveThread = new Thread(() -> {
            // Decrements before each one-second sleep, so with a Revive of 3 the mask shows 3
            // until the thread starts, then 2, 1 and 0 for a second each.
            do {
                reviveTime--;
                postInvalidate();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (reviveTime != 0);
            // The count is reset for the next death before the unit searches and the player is
            // revived.
            reviveTime = AttackUnit.Revive;
            findTask();
            PlayerUnit.Revive();
        });
        // Daemon thread, so the countdown does not hold the process open.
        reviveThread.setDaemon(true);
        reviveThread.start();
    }

    public AttackData getAd() {
        return ad;
    }

    /**
     * WAIT mode with no timer: the unit does nothing until one of the task methods is called
     * again.
     */
    public void Wait() {
        ad.model = AttackUnit.AttackModel.WAIT;
        // Nulling the timer lets findTask, moveTask and attackTask start fresh.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onEnd() {
        // Called when an AttackTip finishes, freeing one of the slots that showTip checks.
        tips--;
    }

    /**
     * Grid distance counting steps along x and y: from (1, 2) to (4, 0) it is 3 + 2 = 5.
     */
    private int comRange(AttackData d) {
        return Math.abs(d.p.x - ad.p.x) + Math.abs(d.p.y - ad.p.y);
    }

}
