package com.example.bodymnq.body;

/**
 * Callbacks; LevelListener fires after a level up confirmed in conditionShow.
 */
public interface BodyListener {
    interface CreateButtonListener {
        void onUpdate();
    }

    interface LevelListener {
        void onLevel();
    }

    interface SpeedListener {
        void onSpeedOk();
    }
}
