/*
 * A dialog that ignores the back key; dismissID wires views that close it.
 */
package com.example.bodymnq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * ID closes the dialog. ID2 gets an empty listener, which makes it clickable, so its taps are
     * handled there and not passed to views behind it.
     */
    public void dismissID(int ID, int ID2) {
        findViewById(ID).setOnClickListener((v) -> {
            dismiss();
        });
        findViewById(ID2).setOnClickListener((v) -> {
        });
    }

    public void dismissID(int ID) {
        findViewById(ID).setOnClickListener((v) -> {
            dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
