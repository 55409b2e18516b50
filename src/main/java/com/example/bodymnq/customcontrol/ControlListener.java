/*
 * Callback interfaces for the custom views: Progress value changes, CheckBox toggles and
 * SessionText finishing.
 */
package com.example.bodymnq.customcontrol;

public interface ControlListener {
    interface ProgressListener {
        void onValueUpdate(String value);
    }

    interface CheckBoxListener{
        void select(boolean selected);
    }

    interface SessionTextListener {
        void onEnd();
    }
}
