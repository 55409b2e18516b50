/*
 * Draws one equipment slot as a grey-framed strip. An empty slot shows its slot label in grey. A
 * filled slot shows the equipment name in its strength colour, cut short with an ellipsis when it
 * is wider than the view. setItem stores the pack item and schedules a redraw. Releasing a touch
 * on a filled slot opens a PackItemView, whose callback empties the slot, notifies the listener
 * and redraws.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.player.PackItem;

public class EquipmentItem extends View {
	private String position;

	private float space;
	private float lineWidth;
	private float textSize;

	private Paint paint;

	private PackItem item;
	private ViewListener.EquipmentItemListener listener;

	public EquipmentItem(Context context) {
		super(context);
	}

	public EquipmentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EquipmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EquipmentItem);
		// The equipmentPosition attribute gives the slot label. "武" is the default.
		position = typedArray.getString(R.styleable.EquipmentItem_equipmentPosition);
		if (position == null) {
			position = "武";
		}

		space = 10;
		lineWidth = 6;
		textSize = 40;

		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is four spaces plus text size plus one stroke: 40 + 40 + 6 = 86 px.
		setMeasuredDimension(widthMeasureSpec, (int) (space * 4 + textSize + lineWidth));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff999999);
		// The frame is inset half a stroke on every side, plus space at the top and bottom; at 86
		// px high it runs from y 13 to 73.
		canvas.drawRect(lineWidth / 2, lineWidth / 2 + space,
				getWidth() - lineWidth / 2, getHeight() - lineWidth / 2 - space, paint);

		paint.setStyle(Paint.Style.FILL);
		if (item == null) {
			paint.setColor(0xff6A6A6A);
			// Baseline at textSize + 2 * space + lineWidth / 2 = 63 px, the same as for filled
			// slots.
			canvas.drawText(position, (getWidth() - paint.measureText(position)) / 2,
					textSize + space * 2 + lineWidth / 2, paint);
		} else {
			Equipment eq = MyApp.daoSession.getEquipmentDao().load(item.getId());
			String name = eq.getName();
			int strength = item.getEquipmentData().getStrength();
			// At the highest strength index, the suit name is shown instead of the item name.
			if (strength == AttrsUnit.EquipmentStrengthColor.length - 1) {
				name = eq.getSuitName();
			}
			paint.setColor(Color.parseColor(AttrsUnit.EquipmentStrengthColor[strength]));
			// Worked example: if only five characters fit, the loop stops at the sixth and keeps
			// the first three plus "...".
			if (paint.measureText(name) > getWidth()) {
				String show = "";
				for (int i = 0; i < name.length(); i++) {
					if (paint.measureText(show + name.substring(i, i + 1)) <= getWidth()) {
						show = show + name.substring(i, i + 1);
					} else {
						// Drops the last two characters that fit (fewer if fewer fit) and appends an
						// ellipsis.
						name = show.substring(0, Math.max(0, show.length() - 2)) + "...";
						break;
					}
				}
			}
			canvas.drawText(name, (getWidth() - paint.measureText(name)) / 2,
					textSize + space * 2 + lineWidth / 2, paint);
		}
	}

	public void setItem(PackItem i) {
		item = i;
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (item != null) {
				// The dialog's callback clears this slot, tells the listener so the owner can
				// refresh, and redraws.
				PackItemView view = new PackItemView(getContext(), () -> {
					item = null;
					if (listener != null) {
						listener.onUpdate();
					}
					invalidate();
				});
				view.show();
				view.setItem(item);
			}
		}
		return true;
	}

	/**
	 * The listener may stay null; the dialog callback checks for that before calling it.
	 */
	public void setListener(ViewListener.EquipmentItemListener l) {
		listener = l;
	}
}
