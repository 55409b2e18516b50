/*
 * Callback through which a menu view reports the tapped item's label and the current one's.
 */
package com.example.bodymnq;

public interface MenuListener {
    public interface MainMenu{
        void onItemClick(String itemName,String currentName);
    }
}
