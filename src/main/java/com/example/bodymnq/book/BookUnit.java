/*
 * Shared helpers for the equipment and monster books: the kind of lab being drawn and a common
 * text-label style.
 */
package com.example.bodymnq.book;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class BookUnit {
    public enum LabType{
        Monster,
        Equipment,
        Suit,
    }
    /**
     * Both books build every explanation row with this, so all of them get the same white, bold,
     * size-10 style.
     */
    static public TextView GetTextView(String str, Activity activity){
        TextView textView = new TextView(activity);
        textView.setText(str);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(10f);
        return  textView;
    }
}
