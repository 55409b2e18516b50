package com.example.bodymnq.body;

/**
 * Callbacks; BodyCanLevelListener fires after a level up confirmed in conditionShow.
 */
public interface BodyListener {
    interface CreateButtonListener {
        void onUpdate();
    }

    interface BodyCanLevelListener {
        void onLevel();
    }

    interface LevelListener {
        void onLevel();
    }

    interface SpeedListener {
        void onSpeedOk();
    }
}
