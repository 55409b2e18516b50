/*
 * Builds the catalogue page from R.layout.books inside the given container, hidden at first, with
 * one tab per label in listName. Choosing a tab highlights it, stores its label in menu, and lets
 * the player's equipment or monster book fill the entry area and the two explanation layouts.
 * While the page is visible, a background thread posts update every second; for the monster tab,
 * this refreshes lock states and rebuilds the explanation of the monster last clicked.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;

public class BooksView {
	/**
	 * These labels are also the values of menu, so they must match the case labels in setList,
	 * setExplain and update.
	 */
	private static final String[] listName = {"装备", "套装", "怪物"};
	private final LinearLayout list;
	private final ConstraintLayout page;
	private final LinearLayout layout;
	private final Activity activity;
	private String menu;
	private LinearLayout[] exLayouts;
	private Long nowId;

	public BooksView(Activity activity, ConstraintLayout container) {
		page = activity.getLayoutInflater()
				.inflate(R.layout.books, null)
				.findViewById(R.id.books_main);
		container.addView(page);
		ViewUnit.SetLayoutParams(container, page);
		page.setVisibility(View.GONE);
		list = page.findViewById(R.id.books_list);
		exLayouts = new LinearLayout[2];
		exLayouts[0] = page.findViewById(R.id.books_ex_l1);
		exLayouts[1] = page.findViewById(R.id.books_ex_l2);
		layout = page.findViewById(R.id.books_layout);
		this.activity = activity;

		init();
	}

	private void init() {
		// An empty menu means no tab is chosen yet, so setList, setExplain and update do nothing.
		menu = "";
		setNameList();
	}

	private void setNameList() {
		for (String s : listName) {
			TextView txt = new TextView(activity);
			txt.setTypeface(Typeface.DEFAULT_BOLD);
			txt.setTextColor(Color.WHITE);
			txt.setTextSize(12);
			txt.setText(s);
			txt.setOnClickListener(v -> {
				// Resets every tab first, so only the clicked one ends up red.
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView tab = ((TextView) list.getChildAt(i));
					tab.setTextColor(Color.WHITE);
					tab.setBackgroundColor(Color.TRANSPARENT);
				}
				TextView t = ((TextView) v);
				t.setTextColor(Color.WHITE);
				t.setBackgroundColor(Color.RED);
				menu = s;

				setList();
				// For "怪物" this only clears the explanation layouts; a monster's explanation
				// appears once an entry is clicked.
				setExplain();
			});
			list.addView(txt);
		}
	}

	private void setList() {
		layout.removeAllViews();
		switch (menu) {
			case "装备":
			case "套装":
				MyApp.playerData.getEquipmentBook()
						.setEqLayout(activity, layout, menu.equals("套装"), exLayouts);
				break;
			case "怪物":
				MyApp.playerData.getMonsterBook()
						.setLayout(activity, layout, (id, suitId) -> {
							this.nowId = id;
							setExplain(id);
						});
				break;
		}
	}

	public void setVisibility(int visibility) {
		page.setVisibility(visibility);

		update();

		// Each call starts its own thread. The loop sleeps one second, posts update, and stops
		// after the first pass that finds the page not VISIBLE, so even a call that hides the page
		// posts update once.
		new Thread(() -> {
			do {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Posts to MyApp.handler instead of calling update on this worker thread.
				MyApp.handler.post(BooksView.this::update);
			} while (page.getVisibility() == View.VISIBLE);
		}).start();
	}

	private void setExplain() {
		for (LinearLayout l : exLayouts) {
			l.removeAllViews();
		}
		switch (menu) {
			case "装备":
			case "套装":
				MyApp.playerData.getEquipmentBook().setExplain(menu.equals("套装"), exLayouts, activity);
				break;
		}
	}

	private void setExplain(Long id) {
		for (LinearLayout l : exLayouts) {
			l.removeAllViews();
		}
		MyApp.playerData.getMonsterBook().setExplain(id, activity, exLayouts);
	}

	private void update() {
		if (menu.equals("怪物")) {
			// The casts rely on the nesting the monster book builds: layout's first child holds a
			// ConstraintLayout of LinearLayout rows, each made of BooksLab cells.
			ConstraintLayout cl = (ConstraintLayout) ((ConstraintLayout) layout.getChildAt(0)).getChildAt(0);
			for (int i = 0; i < cl.getChildCount(); i++) {
				LinearLayout l = (LinearLayout) cl.getChildAt(i);
				for (int j = 0; j < l.getChildCount(); j++) {
					BooksLab lab = (BooksLab) l.getChildAt(j);
					lab.update();
					// Rebuilds the open explanation on every tick, so it follows a newly unlocked
					// state.
					if (nowId != null && lab.getID().equals(nowId)) {
						setExplain(nowId);
					}
				}
			}
		}
	}
}
