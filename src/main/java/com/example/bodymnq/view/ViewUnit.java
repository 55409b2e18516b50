/*
 * Sizes a child view to its parent through ConstraintLayout params.
 */
package com.example.bodymnq.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewUnit {
    public static void SetLayoutParams(View parent, View child) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT values are overwritten with the parent's current pixel size, which is 0
        // if the parent has not been laid out yet.
        layoutParams.width = parent.getWidth();
        layoutParams.height = parent.getHeight();
        child.setLayoutParams(layoutParams);
    }
}
