package com.example.bodymnq.view;

import android.view.View;
import android.widget.TextView;

import com.example.bodymnq.customcontrol.Progress;

public final class MenuEventClickListener implements View.OnClickListener {
    /**
     * Keeps the values a BodyView menu click needs. onClick passes them unchanged to
     * owner.onUpClick, together with the clicked view.
     */
    public final BodyView owner;
    public final Long item;
    public final TextView speed;
    public final TextView up;
    public final Progress progress;
    public final TextView create;

    public MenuEventClickListener(BodyView owner, Long item, TextView speed, TextView up, Progress progress, TextView create) {
        this.owner = owner;
        this.item = item;
        this.speed = speed;
        this.up = up;
        this.progress = progress;
        this.create = create;
    }

    @Override
    public final void onClick(View view) {
        owner.onUpClick(item, speed, up, progress, create, view);
    }
}
