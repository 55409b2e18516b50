package com.example.bodymnq.view;

import android.view.View;
import android.widget.TextView;

import com.example.bodymnq.customcontrol.Progress;

// synthetic class
public final class MenuEventClickListener implements View.OnClickListener {
    /**
     * Keeps the values a BodyView menu click needs. onClick passes them unchanged to
     * owner.menuEventLambda, together with the clicked view.
     */
    public final BodyView owner;
    public final Long value;
    public final TextView firstText;
    public final TextView secondText;
    public final Progress progress;
    public final TextView thirdText;

    public MenuEventClickListener(BodyView owner, Long value, TextView firstText, TextView secondText, Progress progress, TextView thirdText) {
        this.owner = owner;
        this.value = value;
        this.firstText = firstText;
        this.secondText = secondText;
        this.progress = progress;
        this.thirdText = thirdText;
    }

    @Override
    public final void onClick(View view) {
        owner.menuEventLambda(value, firstText, secondText, progress, thirdText, view);
    }
}
