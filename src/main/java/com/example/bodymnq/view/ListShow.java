/*
 * Shows a dialog with a title and a list of strings from a JSON array, places its panel just below
 * an anchor view, and reports a tap with the item's text and position. Item views are added in
 * onCreate. A background thread then polls until each one has a nonzero height and posts setLayout
 * to the UI thread, which sizes the panel and scroll area from those measured heights.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.google.gson.JsonArray;

public class ListShow extends BaseDialog {
    private TextView title;
    private LinearLayout layout;
    private final JsonArray list;
    /**
     * Anchor view whose position in the window places the panel.
     */
    private final View view;
    private final String titleStr;
    private final ViewListener.ListShowListener listener;
    private ConstraintLayout second;
    private RelativeLayout main;
    private ScrollView scroll;

    public ListShow(Context context, View view, JsonArray list, String title, ViewListener.ListShowListener listener) {
        super(context);
        this.view = view;
        this.list = list;
        this.titleStr = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listshow);
        dismissID(R.id.listshow_main);
        Unit.SetDialog(getWindow());
        title = findViewById(R.id.listshow_title);
        layout = findViewById(R.id.listshow_layout);
        second = findViewById(R.id.listshow_second);
        scroll = findViewById(R.id.listshow_scroll);
        main = findViewById(R.id.listshow_main);
        init();
    }

    private void init(){
        title.setText(titleStr);
        for (int i = 0;i < list.size();i++){
            TextView textView = Unit.CreateTextC(list.get(i).getAsString(),getContext(),-1);
            layout.addView(textView);
            textView.setPadding(0,10,0,0);
            textView.setOnClickListener(v -> {
                dismiss();
                // The dialog is dismissed before the callback; the index matches the array order
                // because children are added in that order.
                listener.onClick(((TextView) v).getText().toString(),layout.indexOfChild(v));
            });
        }

        // wait until every item has been laid out, then position the list
        new Thread(() -> {
            // The poll exits only once every child reports a height; with an empty list it exits
            // on the first pass.
            while (true){
                boolean finish = true;
                for (int i = 0;i < layout.getChildCount();i++){
                    if (layout.getChildAt(i).getHeight() == 0){
                        finish = false;
                        break;
                    }
                }
                if (finish){
                    // Posting runs setLayout on the UI thread, where layout params may be changed.
                    layout.post(this::setLayout);
                    return;
                }
            }
        }).start();
    }

    private void setLayout(){
        int[] m = new int[2];
        main.getLocationInWindow(m);
        int[] r = new int[2];
        view.getLocationInWindow(r);
        Point size = new Point();
        getWindow().getDecorView().getDisplay().getSize(size);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) second.getLayoutParams();
        // Clamps the panel so its right edge stays on screen, e.g. display 1080, panel 400, anchor
        // x 900 gives a 680 margin.
        params1.leftMargin = Math.min(size.x - params1.width,r[0]);
        // Places the panel's top at the anchor's bottom edge, measured relative to the dialog
        // root.
        params1.topMargin = r[1] - m[1] + view.getHeight();

        // Full content height (list plus header area) capped by the space left below the top
        // margin.
        params1.height = Math.min(layout.getHeight() + title.getTop() + title.getHeight() + scroll.getTop(),size.y - params1.topMargin);
        second.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scroll.getLayoutParams();
        // The scroll area gets the list height, capped by the panel height minus the header area
        // above it.
        params.height = Math.min(layout.getHeight(),params1.height - (title.getTop() + title.getHeight() + scroll.getTop()));
        scroll.setLayoutParams(params);
    }
}
