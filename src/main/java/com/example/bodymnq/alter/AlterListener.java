/*
 * Declares the builder setters that AlterBuild implements and the two callbacks that Alter invokes
 * from its buttons.
 */
package com.example.bodymnq.alter;

import android.view.View;

public interface AlterListener {
    AlterBuild setTitleText(String title);

    AlterBuild setTitleColor(int color);

    AlterBuild setTitleSize(float size);

    AlterBuild setContentSize(float size);

    AlterBuild setContentText(String text);

    AlterBuild setContentColor(int color);

    AlterBuild setOkListener(AlterListener.OkListener okListener);

    AlterBuild setCancelListener(AlterListener.CancelListener cancelListener);

    AlterBuild setOkText(String okText);

    AlterBuild setCancelText(String cancelText);

    AlterBuild setModel(AlterUnit.Model model);

    /**
     * Receives the dialog's content view, the EditText in Input mode, before the dialog dismisses.
     */
    interface OkListener{
        void onOk(View v);
    }

    /**
     * Runs before the dialog dismisses.
     */
    interface CancelListener{
        void onCancel();
    }
}
