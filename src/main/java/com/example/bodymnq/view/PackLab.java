/*
 * Draws one square pack slot and turns taps on it into callbacks. The slot shows a border, a count
 * or an enhancement level, and the item name wrapped to at most two lines. A locked slot shows its
 * own label instead, and an equipment lock mark can be drawn too. Setters store state and redraw.
 * status chooses between the lock label and normal taps, and model chooses what a tap does. That
 * can be a selection toggle, opening a PackItemView dialog, a plain listener call, or single
 * versus double tap told apart by a 300 ms timer.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.PackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PackLab extends View {
	/**
	 * status uses LOCK/UNLOCK while model uses NORMAL/LOCK/MORE/CLICK/DOUBLE_CLICK, so 0 and 1
	 * mean different things in each field.
	 */
	public static final int NORMAL = 0;
	public static final int LOCK   = 1;
	public static final int UNLOCK = 0;
	public static final int MORE   = 2;
	public static final int CLICK  = 3;
	public static final int DOUBLE_CLICK  = 4;

	public static final int ONE = 1;
	private ViewListener.PackLabListener listener;
	private int status, model;
	private PackItem item;
	private Paint   paint;
	private float   textSize1, textSize2;
	private float space, lineWidth;
	private boolean isWear;
	/**
	 * -1 until setIndex is called; the slot keeps it only for callers.
	 */
	private int index;

	private ViewListener.PackLabListenerDouble listenerDouble;
	/**
	 * -1 means no first tap is waiting for a possible second one.
	 */
	private long clickTime;
	private Timer                             timer;
	private boolean preview;

	public PackLab(Context context, ViewListener.PackLabListener listener) {
		super(context);
		this.listener = listener;
		init();
	}


	/**
	 * The XML constructors leave listener null, so setListener must be called before the slot
	 * receives a tap.
	 */
	public PackLab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public PackLab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	//根据父节点测量自身
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//只取宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);
		//设置尺寸
		textSize1 = width / 6f;
		// Width 120 gives textSize1 = 20 and textSize2 = (120 - 10 - 6) / 6 ≈ 17.3.
		textSize2 = (width - space * 2 - lineWidth) / 6f;
		// Passing the width spec for both sides makes the slot square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		//重要条件为model

		paint.setColor(Color.BLACK);
		// The border turns red for a selected slot only in MORE or LOCK model.
		if (model == MORE||model==LOCK) {
			paint.setColor(isSelected() ? Color.RED : Color.BLACK);
		}
		paint.setStyle(Paint.Style.STROKE);
		// Inset by half the stroke width plus space, so the thick stroke stays fully inside the
		// view.
		canvas.drawRect(space + lineWidth / 2, space + lineWidth / 2, getWidth() - space - lineWidth / 2, getHeight
						() - lineWidth / 2 - space,
				paint);
		paint.setStyle(Paint.Style.FILL);


		//设置Name
		drawItem(canvas);

		//设置解锁
		drawLock(canvas);


	}

	private void drawItem(Canvas canvas) {
		if (item == null) {
			return;
		}
		// equip holds true for items whose type is not "装备".
		boolean equip = !AttrsUnit.GoodsType[item.getType()].equals("装备");

		if (item.getId() == null) {
			return;
		}

		paint.setTextSize(textSize1);
		if (equip) {
			paint.setColor(Color.WHITE);
			if (!AttrsUnit.GoodsType[item.getType()].equals("礼包")) {
				// The stack count goes at the top left, except for "礼包", which shows no count.
				canvas.drawText(AttrsUnit.GetNumberShow(item.getNum()), space, textSize1 - lineWidth, paint);
			}

		} else {
			paint.setColor(Color.RED);
			String text = "+" + item.getEquipmentData().getIntensify();
			// Equipment shows "+" and its enhancement level at the top right; the paint colour
			// then switches to its strength colour for the name.
			canvas.drawText(text, getWidth() - paint.measureText(text) - space, textSize1, paint);
			paint.setColor(Color.parseColor(AttrsUnit.EquipmentStrengthColor[item.getEquipmentData().getStrength()]));
			
		}
		paint.setTextSize(textSize2);
		String name;
		List<String> s = new ArrayList<>();
		if (equip) {
			name = MyApp.daoSession.getGoodsDao().load(item.getId()).getName();
		} else {
			// Only the highest strength index shows the suit name.
			if (item.getEquipmentData().getStrength() == AttrsUnit.EquipmentStrengthStr.length - 1) {
				name = MyApp.daoSession.getEquipmentDao().load(item.getId()).getSuitName();
			} else {
				name = MyApp.daoSession.getEquipmentDao().load(item.getId()).getName();
			}
		}

		StringBuilder str = new StringBuilder();

		int count = 1;

		// Adds one character at a time and starts a new line when the next one would pass the
		// inner width.
		for (int i = 0; i < name.length(); i++) {
			if (paint.measureText(str.toString() + name.substring(i, i + 1))
					> getWidth() - space * 2 - lineWidth * 2) {

				// On a second overflow, the last character is swapped for "...", so the name never
				// takes more than two lines.
				if (count == 2) {
					//如果计数   ==两个，
					str = str.delete(str.length() - 1, str.length());
					str.append("...");
					break;
				}
				count++;
				s.add(str.toString());
				str = new StringBuilder();
			}
			str.append(name.substring(i, i + 1));
		}

		s.add(str.toString());

		// Centres the block of count lines vertically. x comes from the first line only, so a
		// shorter second line starts at the same x.
		float y = (getHeight() - textSize2 * count) / 2;
		float x = (getWidth() - paint.measureText(s.get(0))) / 2;
		for (int j = 0; j < s.size(); j++) {

			canvas.drawText(s.get(j), x, textSize2 * (j + 1) + y, paint);
		}
		if (!equip) {
			drawEquipLock(canvas);
		}

	}

	private void drawLock(Canvas canvas) {
		if (status == LOCK) {
			paint.setColor(0xff7b7b7b);
			// Height 120 gives (120 - 10 - 12) / 2 × 0.7 = 34.3.
			float size = (getHeight() - space * 2.0f - lineWidth * 2.0f) / 2.0f * 0.7f;
			paint.setTextSize(size);
			String str="解锁";
			canvas.drawText(str, (getWidth() - paint.measureText(str)) / 2,
					(getHeight() + size) / 2f, paint);
		}

	}


	private void drawEquipLock(Canvas canvas) {
		if (!item.getLock()) {
			return;
		}
		paint.setTextSize(textSize1);
		paint.setShadowLayer(5, 0f, 0f, Color.BLACK);
		paint.setColor(Color.WHITE);
		String lock="锁";
		canvas.drawText(lock, getWidth() - space - paint.measureText(lock) - lineWidth, getHeight() - space -
				lineWidth, paint);
		// paint is shared by all drawing, so the shadow is cleared to keep it off later text.
		paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
	}

	private void init() {
		//背包条和框边的距离
		this.space = 5f;

		//框线间的距离
		this.lineWidth = 6f;
		paint = new Paint();
		paint.setStrokeWidth(lineWidth);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		status = UNLOCK;
		model = NORMAL;
		isWear = false;
		this.index = -1;
		clickTime = -1;

		preview=false;

	}

	//修改data,重绘
	public void setItem(PackItem item) {
		this.item = item;
		// postInvalidate works from any thread, unlike invalidate.
		postInvalidate();
	}

	//修改状态,重绘
	public void setStatus(int status) {
		this.status = status;
		postInvalidate();
	}

	public void setModel(int model) {
		this.model = model;
		postInvalidate();
	}


	public PackItem getItem() {
		return item;
	}


	public boolean isWear() {
		return isWear;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setWear(boolean wear) {
		isWear = wear;
		postInvalidate();

	}

	public void setListener(ViewListener.PackLabListener listener) {
		this.listener = listener;
	}

	public void setListenerDouble(ViewListener.PackLabListenerDouble listener) {
		this.listenerDouble = listener;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_UP acts, and the event is always consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {

				//未解锁
				if (status != UNLOCK) {
					// A slot whose status is not UNLOCK only notifies the listener, whatever its
					// model.
					listener.onUpdate(this);
					break;
				}
				//空数据
				if (item == null) {
					// An empty slot reacts only in CLICK or DOUBLE_CLICK model.
					if(this.model!=CLICK&&this.model!=DOUBLE_CLICK) {
						break;
					}
				}
				switch (this.model) {
					// LOCK falls through and behaves the same as MORE.
					case LOCK:

					case MORE:
						setSelected(!isSelected());
						listener.onUpdate(this);
						invalidate();
						break;
					case NORMAL:
						PackItemView view = new PackItemView(getContext(), () -> listener.onUpdate(this));
						view.setPreview(preview);
						// show() runs before setItem, because PackItemView sets up its container
						// in onCreate. Its callback tells this slot's listener once an action
						// changes the item.
						view.show();
						view.setItem(item);
						break;
					case CLICK:

						listener.onUpdate(this);

						break;
					case  DOUBLE_CLICK:

						// The first tap starts a 300 ms timer that fires onClick on the main
						// handler unless a second tap comes first.
						if(clickTime==-1) {
							clickTime=System.currentTimeMillis();
							if(timer!=null){
								timer.cancel();
								this.timer=new Timer();
							}

							timer=new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									MyApp.handler.post(() -> listenerDouble.onClick(getView()));
									clickTime = -1;

								}
							}, 300);
						}else{
							// A second tap inside the window cancels the pending single click and
							// fires onDoubleClick instead.
							clickTime=-1;
							this.timer.cancel();
							listenerDouble.onDoubleClick(getView());
						}
				}
			}


		}
		return true;
	}

	private PackLab getView() {
		return this;
	}

	public void setPreview(boolean preview) {
		this.preview=preview;
	}
}
