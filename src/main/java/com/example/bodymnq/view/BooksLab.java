/*
 * Draws one square catalogue cell. It shows a white, framed square holding the centred, wrapped
 * name of a suit, monster or equipment entry, loaded by id through MyApp.daoSession. A dark
 * overlay covers the cell while the entry is locked. setData stores the entry and works out the
 * unlock flag from the books in MyApp.playerData; setStrength and update redo that check later,
 * and each one schedules a redraw. Releasing a touch reports the id and suit id to the listener.
 */
package com.example.bodymnq.view;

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
import com.example.bodymnq.book.BookListener;
import com.example.bodymnq.book.BookUnit;

import java.util.ArrayList;
import java.util.List;

public class BooksLab extends View {
	/**
	 * Used twice: as the divisor that sets the text size from the width, and as the most lines of
	 * name text shown.
	 */
	private int max;
	private float space;
	private float size;
	private float lineWidth;
	private Paint paint;
	private int lineColor, lockColor;

	private int strength;
	private Long id;
	private Long suitId;
	private BookUnit.LabType type;
	private BookListener.LabClickListener listener;
	private boolean unlock;

	public BooksLab(Context context) {
		super(context);
		init();
	}

	public BooksLab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BooksLab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public BooksLab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		space = 5;
		lineWidth = 5;

		paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStrokeWidth(lineWidth);
		paint.setAntiAlias(true);
		paint.setDither(true);

		lockColor = 0xff6e6e6e;
		lineColor = 0xff00ffe4;
		listener = (id, suitId) -> {};
		max = 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Worked example: a 400 px width gives (400 - 20 - 10) / 4 = 92.5 px per glyph and per
		// line.
		size = (MeasureSpec.getSize(widthMeasureSpec) - space * 4 - lineWidth * 2) / max;

		paint.setTextSize(size);
		int width = widthMeasureSpec;
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.WHITE);
		// With space 5 and stroke 5, the filled square is inset 7.5 px; onDraw also reuses this
		// rectangle for the locked overlay.
		float mw = space + lineWidth / 2;
		RectF rec = new RectF(mw, mw, getWidth() - mw, getHeight() - mw);
		canvas.drawRect(rec, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		// Moves in another half stroke (to 10 px), so the 5 px frame covers 7.5 to 12.5 px inside
		// the white fill.
		mw = mw + lineWidth / 2;
		canvas.drawRect(mw, mw, getWidth() - mw, getHeight() - mw, paint);

		paint.setStyle(Paint.Style.FILL);

		// Without an id only the empty frame is drawn, so type is read only after this check.
		if (id == null) return;
		String name = "";
		switch (type) {
			case Suit:
				name = MyApp.daoSession.getEquipmentDao().load(id).getSuitName();
				break;
			case Monster:
				name = MyApp.daoSession.getMonsterDao().load(id).getName();
				break;
			case Equipment:
				name = MyApp.daoSession.getEquipmentDao().load(id).getName();
				break;
		}

		List<String> list = new ArrayList<>();

		StringBuilder str = new StringBuilder();
		boolean put = false;
		// Builds lines one character at a time, wrapping whenever the next character would pass
		// the padded inner width.
		for (String s : name.split("")) {
			if (paint.measureText(str.toString() + s) > getWidth() - space * 4 - lineWidth * 2) {
				// Once max - 1 full lines are stored, the pending line (the last one shown) loses its
				// last two characters, gets an ellipsis and ends the loop.
				if (list.size() == max - 1) {
					str.delete(str.length() - 2, str.length());
					str.append("...");
					put = true;
				}
				list.add(str.toString());
				str.delete(0, str.length());
				if (put) break;
			}
			str.append(s);
		}
		// When truncated, the pending line was already stored; otherwise the trailing partial line
		// is added if it is not empty.
		if (!put) {
			if (str.length() != 0) {
				list.add(str.toString());
			}
		}

		switch (type) {
			case Suit:
			case Equipment:
				// The colour is looked up by strength in AttrsUnit.EquipmentStrengthColor, so
				// strength must be a valid index there. Locked entries of every type are drawn
				// red.
				if (unlock) paint.setColor(Color.parseColor(AttrsUnit.EquipmentStrengthColor[strength]));
				else paint.setColor(0xffff0000);
				break;
			case Monster:
				if (unlock) paint.setColor(Color.BLACK);
				else paint.setColor(0xffff0000);
				break;
		}

		// Centres the block vertically. Example: height 400, size 92.5, two lines gives h = 107.5,
		// so the baselines fall at 200 and 292.5.
		float h = (getHeight() - this.size * list.size()) / 2;
		for (String s : list) {
			h += size;
			canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, h, paint);
		}

		// Locked cells get a translucent black layer over the fill area, and the frame is drawn
		// again on top in the line colour.
		if (!unlock) {
			paint.setColor(0xc9000000);
			canvas.drawRect(rec, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(lineColor);
			canvas.drawRect(rec, paint);

			paint.setStyle(Paint.Style.FILL);
		}
	}

	public void setData(BookUnit.LabType type, int strength, Long id, Long suitId) {
		this.strength = strength;
		this.id = id;
		this.type = type;
		this.suitId = suitId;

		// Runs after the fields are set, because unlock() reads type, id and suitId.
		unlock();

		postInvalidate();
	}

	/**
	 * Suit and Equipment both ask the equipment book and differ only in the boolean flag; monsters
	 * are checked by id alone.
	 */
	private void unlock() {
		switch (type) {
			case Suit:
				unlock = MyApp.playerData.getEquipmentBook().hasUnLock(id, true, suitId);
				break;
			case Monster:
				unlock = MyApp.playerData.getMonsterBook().hasUnLock(id);
				break;
			case Equipment:
				unlock = MyApp.playerData.getEquipmentBook().hasUnLock(id, false, suitId);
				break;
		}
	}

	public void setStrength(int strength) {
		this.strength = strength;

		unlock();

		postInvalidate();
	}

	/**
	 * Once unlocked, a cell is never checked again, and it redraws only when it changes from
	 * locked to unlocked.
	 */
	public void update() {
		if (unlock) return;

		unlock();

		if (unlock) postInvalidate();
	}

	public Long getID() {
		return id;
	}

	public void setListener(BookListener.LabClickListener l) {
		listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			listener.onClick(id, suitId);
		}
		return true;
	}
}
