/*
 * Builds the forging page from R.layout.forge inside the given container, hidden at first, with
 * one ForgeButton per label in name. Selecting a button's content passes its text to selectEvent.
 * selectEvent empties the content layout, shows the text as the QuestionButton title, and
 * constructs the matching Forge view with that layout. setVisibility shows or hides the page,
 * clears the content and deselects every button.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.R;
import com.example.bodymnq.customcontrol.QuestionButton;
import com.example.bodymnq.forge.ForgeAdvancedView;
import com.example.bodymnq.forge.ForgeButton;
import com.example.bodymnq.forge.ForgeListener;
import com.example.bodymnq.forge.ForgeReplaceView;
import com.example.bodymnq.forge.ForgeSlotView;
import com.example.bodymnq.forge.ForgeStrengthView;
import com.example.bodymnq.forge.ForgeSuitView;
import com.example.bodymnq.forge.ForgeSynthesisView;

public class ForgeView {
	/**
	 * These labels double as the case labels in selectEvent, so a renamed entry needs its case
	 * renamed too.
	 */
	private static final String[] name = new String[]{"槽位强化", "装备强化", "装备进阶", "套装打造", "属性替换", "材料合成"};
	private final LinearLayout names;
	private final QuestionButton que;
	private final ConstraintLayout page;
	private final ConstraintLayout layout;
	private final Activity activity;

	public ForgeView(Activity activity, ConstraintLayout container) {
		this.activity = activity;
		page = activity.getLayoutInflater()
				.inflate(R.layout.forge, null)
				.findViewById(R.id.forge_main);
		container.addView(page);
		ViewUnit.SetLayoutParams(container, page);
		page.setVisibility(View.GONE);
		names = page.findViewById(R.id.forge_names);
		que = page.findViewById(R.id.forge_que);
		layout = page.findViewById(R.id.forge_layout);

		init();
	}

	private void init() {
		for (String s : name) {
			ForgeButton button = new ForgeButton(activity, new ForgeListener.ForgeButtonListener() {
				@Override
				public void onButtonClick(Object obj) {

				}

				@Override
				public void onContentSelect(Object obj) {
					// Concatenating with "" turns the selection into text; a null becomes "null",
					// which matches no case and only clears the content.
					ForgeView.this.selectEvent(obj + "");
				}
			});
			button.setTitle(s);
			names.addView(button);
		}
	}

	private void selectEvent(String s) {
		// Clears the previous tool first; the new Forge view object is not kept here, only handed
		// layout.
		layout.removeAllViews();
		que.setTitle(s);

		switch (s) {
			case "槽位强化":
				new ForgeSlotView(activity, layout);
				break;
			case "装备强化":
				new ForgeStrengthView(activity, layout);
				break;
			case "装备进阶":
				new ForgeAdvancedView(activity, layout);
				break;
			case "套装打造":
				new ForgeSuitView(activity, layout);
				break;
			case "属性替换":
				new ForgeReplaceView(activity, layout);
				break;
			case "材料合成":
				new ForgeSynthesisView(activity, layout);
				break;
		}
	}

	public void setVisibility(int visibility) {
		page.setVisibility(visibility);
		// After the page is reopened no tool shows until a button is chosen again; each button is
		// redrawn in its deselected state.
		layout.removeAllViews();
		for (int i = 0; i < names.getChildCount(); i++) {
			names.getChildAt(i).setSelected(false);
			names.getChildAt(i).invalidate();
		}
	}
}
