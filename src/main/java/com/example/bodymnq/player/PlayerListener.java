/*
 * Groups two callback interfaces: one for initialization events and one taking a path.
 */
package com.example.bodymnq.player;

public interface PlayerListener {
    interface  InitFinishListener
    {
        void onFinish();
        void onLeaveBalance();
    }

    interface SportGo
    {
        void onSport(String path);
    }
}
