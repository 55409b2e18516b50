/*
 * Draws one square calendar cell for daily sign-in: a stroked frame with centred text whose colour
 * and wording come from the day's Sign record and how the day compares with today. A cell built
 * with a null id is a blank filler with empty text. Only today's unsigned cell reacts to touch;
 * lifting the finger marks the record signed, applies its data through ConditionUse, saves it and
 * notifies the listener.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Sign;

import java.util.Calendar;

public class SignLab extends View {

    private enum Status {
        Over, Today, Future
    }

    /**
     * Zero-based day of the month, so id 0 is the 1st; null for blank cells.
     */
    private Long id = null;
    private float lineWidth, space, textSize;
    private Paint paint;
    private boolean has;
    private Status status;
    private String text;
    private ViewListener.SignListener listener;
    private int width;

    public SignLab(Context context, Long id, ViewListener.SignListener listener, int width) {
        super(context);
        init(id);
        this.listener = listener;
        this.width = width;
    }

    public SignLab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignLab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SignLab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Long id) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        lineWidth = 4;
        space = 5;
        this.id = id;
        status = Status.Over;
        if (id != null) {
            Calendar c = Calendar.getInstance();
            has = MyApp.daoSession.getSignDao().load(id).getHas();
            // On the 5th, id 4 is Today, ids 0 to 3 stay Over, and id 5 onward is Future.
            if (c.get(Calendar.DATE) == id + 1) {
                status = Status.Today;
            } else if (c.get(Calendar.DATE) < id + 1) {
                status = Status.Future;
            }
            if (status == Status.Over) {
                paint.setColor(has ? 0xFF00FF0C : 0xFFFF0000);
                text = has ? "已签到" : "未签到";
            } else {
                paint.setColor(has ? 0xFF00FF0C : 0xFFFFFFFF);
                text = has ? "已签到" : "签到";
            }
        } else {
            text = "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = width;
        // The square side is the width given to the constructor; text size is a quarter of what
        // remains after both margins and both frame lines, e.g. 140 gives (140 - 10 - 8) / 4 =
        // 30.5.
        textSize = (size - space * 2 - lineWidth * 2) / 4;
        paint.setTextSize(textSize);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);//不填充
        // Inset by half the line width because a stroke is centred on its path, so the frame's
        // outer edge sits exactly space pixels in.
        float space = this.space + lineWidth / 2;
        canvas.drawRect(space, space, getWidth() - space, getHeight() - space, paint);
        paint.setStyle(Paint.Style.FILL);//填充内部
        float x = (getWidth() - paint.measureText(text)) / 2;
        // A baseline at half of height plus text size roughly centres the text vertically.
        canvas.drawText(text, x, (getHeight() + textSize) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves other cells' touches unhandled; returning true below keeps the
        // gesture so ACTION_UP arrives.
        if (status != Status.Today || has) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Sign sign = MyApp.daoSession.getSignDao().load(id);
            sign.setHas(true);
            AttrsUnit.ConditionUse(sign.getData(), Unit.ComFlag.Add, true, getContext());
            MyApp.daoSession.getSignDao().insertOrReplace(sign);
            Unit.Toast(getContext(), Unit.SetInfo("签到成功", "签到"));
            MyApp.playerData.setSign(System.currentTimeMillis());
            has = true;
            paint.setColor(0xFF00FF0C);
            text = "已签到";
            // Listener runs after the record is saved and the cell's state is updated, just before
            // redraw.
            listener.onSigned();
            invalidate();
        }
        return true;
    }
}
