/*
 * A BodyBase using the Vm model; getExplain finds the description text for a machine's current
 * level in the vending machine data.
 */
package com.example.bodymnq.body;

import com.example.bodymnq.MyApp;

public class PlayerVendingMachine extends BodyBase{
    public static final String[] name = {"Id","Level","Status","StartTime"};

    public PlayerVendingMachine(){
        super(BodyBaseModel.Vm);
    }

    /**
     * Walks down from the level to the first non-empty explain text: at level 3 with entry 3
     * empty, it returns entry 2. A level of -1 or all-empty entries give an empty string.
     */
    public String getExplain(Long id){
        int position = getLevel(id);
        if(position == -1){
            return "";
        }
        String content = "";
        while(position >= 0) {
            content = MyApp.daoSession.getVendingMachineDao().load(id).getData().get(position).getExplain();
            if (!content.equals("")) {
                break;
            }
            position--;
        }
        return content;
    }
}
