package com.example.bodymnq.planeat;

public interface PlaneAtListener {
    /**
     * Nested callback interface with four breach-stage events, each passing one string.
     */
    interface BreachListener {
        void onBreachEnd(final String str);
        void onBreachReady(final String str);
        void onBreachStart(final String str);
        void onBreachGo(final String str);
    }
}
