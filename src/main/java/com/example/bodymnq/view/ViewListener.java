/*
 * Groups the callback interfaces used by views in this package as nested types of one interface.
 * Each has one or two methods, so a caller implements only the shape it needs, such as
 * ViewListener.PackShowListener.
 */
package com.example.bodymnq.view;

import android.view.View;

import com.example.bodymnq.player.PackItem;
import com.google.gson.JsonElement;

public interface ViewListener {
    interface EquipmentItemListener {
        void onUpdate();
    }

    interface PackItemViewListener {
        void onButtonClick();
    }

    interface GoodsShowViewListener {
        void onButtonSelect(String type, PackItem item);
    }

    interface AttackViewListener {
        void onLeaveBalance();

        void onInitEnd();
    }

    interface ListShowListener {
        void onClick(String text, int type);
    }

    interface PackLabListener {
        void onUpdate(View label);
    }

    interface PackLabListenerDouble {
        void onClick(View goods);

        void onDoubleClick(View label);
    }

    /**
     * Because onFinish takes JsonElement varargs, an implementation can receive zero, one or
     * several results.
     */
    interface PackShowListener {
        void onFinish(JsonElement... result);
    }

    interface SignListener {
        void onSigned();
    }

    interface MapViewListener {
        void onClick(MapViewLab mapViewLab);
    }

}
