/*
 * Callback interfaces for the attack screen: a tip ending, a menu choice, a finished monster.
 */
package com.example.bodymnq.attack;

public interface AttackListener {

    interface TipListener {
        void onEnd();
    }

    interface MenuListener {
        void onSelect(int select, String role);
    }

    interface CreateMonsterListener {
        void onFinish(AttackData data);
    }
}
