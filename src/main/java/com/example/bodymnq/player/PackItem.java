/*
 * Represents one stack of goods or one piece of equipment in the player's pack. It holds a goods
 * type index, a decimal count kept as a string, optional equipment data and a lock flag. Names,
 * suit and condition data are loaded from the goods or equipment DAO by id on each call.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

public class PackItem {
    private int type;
    private String num = "1";
    private EquipmentData equipmentData;
    private Long id;
    private String key;
    private boolean lock;

    public PackItem()
    {
        this.lock = false;
    }

    public void setData(Long id, int type, String num, EquipmentData equipmentData) {
        this.type = type;
        this.num = num;
        this.equipmentData = equipmentData;
        this.id = id;
        // The key is an MD5 hash of id, type, count and the equipment data's string form, and it
        // is computed only here. Later add or sub calls change num but not key, and
        // PlayerEquipment matches worn items by this key.
        this.key = Unit.GetMD5(this.id.toString() + "" + this.type + "" + this.num + "" +this.equipmentData);
    }

    public Long getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void add(String num)
    {
        this.num = BigDecimalUnit.add(this.num, num);
    }

    public void sub(String num)
    {
        // Any result below 1 is stored as "0", so fractional and negative remainders collapse; for
        // example, 2 minus 3 gives "0".
        this.num = BigDecimalUnit.sub(this.num, num);
        if (BigDecimalUnit.compare(this.num, "1") < 0)
            this.num = "0";
    }

    public int getType() {
        return type;
    }

    public EquipmentData getEquipmentData() {
        return equipmentData;
    }

    public String getKey() {
        return key;
    }

    public Long getSuitId(){
        return MyApp.daoSession.getEquipmentDao().load(this.id).getSuitId();
    }
    public String getSuitName(){
        return MyApp.daoSession.getEquipmentDao().load(this.id).getSuitName();
    }
    public String getName()
    {
        if (AttrsUnit.GoodsType[this.type].equals("装备"))
        {
            return MyApp.daoSession.getEquipmentDao().load(this.id).getName();
        }
        return MyApp.daoSession.getGoodsDao().load(this.id).getName();
    }

    public JsonArray getEquipCondition()
    {
        return MyApp.daoSession.getEquipmentDao().load(this.id).getCondition();
    }

    public boolean getLock() {
        return this.lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public JsonArray getEquipPla(){
        // Returns index 1 of the last "境界" condition, because later matches overwrite earlier
        // ones. Without such a condition it returns [0,0].
        JsonArray condition = getEquipCondition();
        JsonArray pla = new JsonArray();
        for (int i=0; i< condition.size(); i++)
        {
            JsonArray c = condition.get(i).getAsJsonArray();
            if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals("境界"))
                pla = c.get(1).getAsJsonArray();
        }
        if (pla.size() == 0)
        {
            pla.add(0);
            pla.add(0);
        }
        return pla;
    }

    public int getEquipLevel()
    {
        JsonArray condition = getEquipCondition();
        // The first "等级" condition wins. Without one, the result is 0.
        for (int i=0; i< condition.size(); i++)
        {
            JsonArray c = condition.get(i).getAsJsonArray();
            if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals("等级"))
                return c.get(1).getAsInt();
        }
        return 0;
    }
}
