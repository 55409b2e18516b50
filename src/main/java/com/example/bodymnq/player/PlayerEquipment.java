/*
 * Manages six worn-equipment slots and a per-type strengthening counter. Slot positions are fixed
 * by the equipment type name: "衣服" 1, "帽子" 2, "戒指" 3 and 4, "鞋子" 5, and any other type 0. getIndex
 * chooses a slot for a new piece, wearEquip moves an item from the pack into a slot, and takeEquip
 * moves it back. Upgrade data is loaded from the Slot DAO row for each type and indexed by that
 * type's counter.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class PlayerEquipment {

    /**
     * Both lists are pre-filled because every method indexes them directly: six null slots, and
     * one 0 counter per EquipmentType entry.
     */
    public PlayerEquipment() {
        for (int i=0; i< 6; i++)
            this.equipments.add(null);
        for (int i=0;i<AttrsUnit.EquipmentType.length; i++)
            this.slot.add(0);
        this.lastRing = 3;
    }

	//武器,衣服，帽子，戒指，戒指，鞋子
	private final List<PackItem> equipments = new ArrayList<>();
	//每个装备的强化
	private final JsonArray slot = new JsonArray();
	//防止重复戴戒指
	private int lastRing;

	public boolean has(int type){
        int[] positionIndex = getPositionIndex(type);
        for (int i:positionIndex)
            if (equipments.get(i) != null)
                return true;
        return false;
	}

	public boolean hasIn(int index)
    {
        return equipments.get(index) != null;
    }

	/**
	 * For rings, it takes the first empty slot of 3 and 4 and records it in lastRing. When both
	 * are full, index stays 0 and lastRing is returned, so rings replace each other in turn.
	 */
	public int getIndex(int type)
	{
		int index = 0;
        String equipmentType = AttrsUnit.EquipmentType[type];
        switch (equipmentType)
        {
            case "衣服": {
                index = 1;
                break;
            }
            case "戒指": {
                int[] positionIndex = getPositionIndex(type);
                for (int i: positionIndex)
                    if (equipments.get(i) == null)
                    {
                        index = i;
                        lastRing = i;
                        break;
                    }
                if (index == 0)
                    return lastRing;
                break;
            }
            case "帽子": {
                index = 2;
                break;
            }
            case "鞋子": {
                index = 5;
                break;
            }
        }

		return index;
	}

	public int[] getPositionIndex(int type)
    {
        int[] pos = {0};
        String equipmentType = AttrsUnit.EquipmentType[type];
        switch (equipmentType)
        {
            case "衣服": {
                pos = new int[]{1};
                break;
            }
            case "戒指": {
                pos = new int[]{3,4};
                break;
            }
            case "帽子": {
                pos = new int[]{2};
                break;
            }
            case "鞋子": {
                pos = new int[]{5};
                break;
            }
        }
        return pos;
    }

	public void wearEquip(PackItem pItem, int location)
	{
		// A ring goes to lastRing rather than to location, and lastRing then flips to the other
		// ring slot. For example, wearing into 3 sets lastRing to 4, so with both slots full the
		// next ring goes to 4.
		if (location == 3 || location == 4)
		{
			equipments.set(lastRing, pItem);
			lastRing = (location == 3) ? 4 : 3;
		}
		else
			equipments.set(location, pItem);
		MyApp.playerData.getPack().remove(pItem);
	}

	public void takeEquip(int location)
	{
		EquipmentUnit.WearOrTake(equipments.get(location));
		MyApp.playerData.getPack().add(equipments.get(location));
		equipments.set(location, null);
	}

	/**
	 * Finds the worn copy by key rather than by reference, and clears only the first match.
	 */
	public void takeEquip(PackItem pItem)
	{
		EquipmentUnit.WearOrTake(pItem);
		for (int i=0; i< equipments.size(); i++)
		{
			if (equipments.get(i) == null)
				continue;
			if (equipments.get(i).getKey().equals(pItem.getKey()))
			{
				equipments.set(i, null);
				break;
			}
		}
		MyApp.playerData.getPack().add(pItem);
	}
	
	public List<PackItem> getEquipments() {
		return equipments;
	}

	public PackItem getEquipment(int location)
	{
		return equipments.get(location);
	}

	public void disappear(int location){equipments.set(location, null);}

	public void setEquip(int location, PackItem packItem)
    {
        this.equipments.set(location, packItem);
    }

	public int GetEquipIndex(PackItem packItem)
    {
        for (int i=0; i< equipments.size(); i++)
            if (equipments.get(i) != null && equipments.get(i).getKey().equals(packItem.getKey()))
                return i;
        return -1;
    }

    public boolean CheckIsWear(String key){
        for (PackItem item: equipments)
            if (item != null && item.getKey().equals(key))
                return true;
        return false;
    }

    /**
     * A worn piece counts only at the top strength, the last index of EquipmentStrengthStr; for
     * example, with five strength names only strength 4 counts.
     */
    public int GetSuitNum(Long suitNo){
        int count = 0;
        for (PackItem item:equipments)
        {
            //装备未穿戴或强化等级不够
            if (item == null || item.getEquipmentData().getStrength() != AttrsUnit.EquipmentStrengthStr.length-1)
                continue;
            //不是所需套装
            if (!suitNo.equals(MyApp.daoSession.getEquipmentDao().load(item.getId()).getSuitId()))
                continue;
            count++;
        }
        return count;
    }

    /**
     * The counter for each type indexes the Slot row's condition and pro arrays. SlotIsMax becomes
     * true once the counter equals the length of pro, one past its last entry.
     */
    public int GetSlot(int type)
    {
        return slot.get(type).getAsInt();
    }

    public void AddSlot(int type)
    {
        slot.set(type, Unit.ToJsonElement(GetSlot(type) + 1));
    }

    public JsonArray GetSlotCondition(int type)
    {
        return MyApp.daoSession.getSlotDao().load(Long.parseLong(type+"")).getCondition().get(GetSlot(type)).getAsJsonArray();
    }

    public boolean SlotIsMax(int type)
    {
        return GetSlot(type) == MyApp.daoSession.getSlotDao().load(Long.parseLong(type+"")).getPro().size();
    }

    public int GetSlotPro(int type)
    {
        return MyApp.daoSession.getSlotDao().load(Long.parseLong(type+"")).getPro().get(GetSlot(type)).getAsInt();
    }

    public String GetSlotProStr(int type)
    {
        // pro holds hundredths of a percent, so 2500 becomes 25 before trailing zeros are trimmed.
        return String.format("成功率:%s%s", Unit.RemoveLastZero(GetSlotPro(type)/100f+"", 2), "%");
    }

    //要强化的装备
    public List<PackItem> GetForgeEquip(int type)
    {
        List<PackItem> items = new ArrayList<>();
        // Rings yield up to two items; every other type yields at most one.
        int[] pos = getPositionIndex(type);
        for (int p:pos)
            if (equipments.get(p) != null)
                items.add(equipments.get(p));
        return items;
    }

}
