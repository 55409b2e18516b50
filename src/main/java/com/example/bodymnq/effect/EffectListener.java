/*
 * Callback for when an effect asks its owner to drop an EffectInfo.
 */
package com.example.bodymnq.effect;

public interface EffectListener {
    /**
     * 移除特效
     */
    interface Remove {
        void onRemove(EffectInfo info);
    }
}
