/*
 * Callback types for forge update ticks and for ForgeButton taps.
 */
package com.example.bodymnq.forge;

public interface ForgeListener {
    interface UpdateListener{
        void onUpdate();
    }
    interface ForgeButtonListener{
        //点击内容选择了哪一个
        void onContentSelect(Object o);
        void onButtonClick(Object o);
    }
}
