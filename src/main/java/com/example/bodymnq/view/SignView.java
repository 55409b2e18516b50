/*
 * Dialog showing the current month's sign-in grid: once the layout is measured, it fills seven
 * weekday columns with SignLab cells, one per day plus blank fillers before the 1st, each a
 * seventh of the container width.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.bodymnq.R;
import com.example.bodymnq.Unit;

import java.util.Calendar;

public class SignView extends BaseDialog {

    private LinearLayout layout;
    private final ViewListener.SignListener listener;

    public SignView(Context context, ViewListener.SignListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign);
        Unit.SetDialog(getWindow());
        dismissID(R.id.sign_main);
        layout = findViewById(R.id.sign_layout);
        // Posted so the layout has a measured width when the cells are sized.
        layout.post(() -> {
            LinearLayout[] linearLayouts = new LinearLayout[]{findViewById(R.id.sign_l1), findViewById(R.id.sign_l2), findViewById(R.id.sign_l3),
                    findViewById(R.id.sign_l4), findViewById(R.id.sign_l5), findViewById(R.id.sign_l6), findViewById(R.id.sign_l7)};
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, 1);
            // Calendar numbers Sunday 1 and Monday 2, so a month starting on Wednesday gives 2
            // blank cells.
            int dawn = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            // columns start on Monday, so a month starting on Sunday goes to the last column
            if (dawn < 0) {
                dawn += 7;
            }
            // Rolling back one day from the 1st wraps to the last day of the same month, giving
            // the month length.
            calendar.roll(Calendar.DATE, -1);
            int all = calendar.get(Calendar.DATE);
            for (int i = 0; i < all + dawn; i++) {
                Long l = i >= dawn ? Long.parseLong(i - dawn + "") : null;
                SignLab lab = new SignLab(getContext(), l, listener, this.layout.getWidth() / 7);
                // Cell i goes to column i % 7, so each day lines up under its weekday.
                linearLayouts[i % 7].addView(lab);
            }
            ((findViewById(R.id.sign_secend))).setOnClickListener(v -> {
            });
        });
    }
}
