/*
 * Holds one player's automation switches and thresholds, each with a default, behind plain getters
 * and setters that do no checks. The static name array lists one key per field, spelled as the
 * field name with its first letter capitalised. The equipment recovery flags form an array sized
 * by the equipment strength list, with one boolean per strength level.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

/**
 * 用于管理自动功能的开关和状态
 */
public class AutoSetting {
    /**
     * Fourteen keys, one for each instance field, but listed in a different order from the field
     * declarations below.
     */
    public static String[] name = new String[]{"AutoFinishMission", "EquipmentRecover", "AutoLevel", "HealthRecover", "HealthRecoverPro", "HealthAuto", "MagicRecover", "MagicRecoverPro", "MagicAuto", "AutoHandMissionEquipment", "AutoHandMissionGold", "AutoHandMissionGoods", "AutoHandMissionEquipmentMax", "SkillAutoRecover"};
    private boolean autoFinishMission = false;
    private boolean autoHandMissionEquipment = false;
    private int autoHandMissionEquipmentMax = 0;
    private boolean autoHandMissionGold = false;
    private boolean autoHandMissionGoods = false;
    private JsonArray equipmentRecover = new JsonArray();
    /**
     * The only switch that starts on; every other boolean field defaults to false.
     */
    private boolean autoLevel = true;
    /**
     * Starts at -1, as magicRecover does; because the field is a boxed Long, a null given to the
     * setter is stored and later returned as null.
     */
    private Long healthRecover = Long.parseLong("-1");
    /**
     * Starts at 60, as magicRecoverPro does; the setter enforces no range.
     */
    private int healthRecoverPro = 60;
    private boolean healthAuto = false;
    private Long magicRecover = Long.parseLong("-1");
    private int magicRecoverPro = 60;
    private boolean magicAuto = false;
    private boolean skillAutoRecover = false;

    /**
     * Adds one false entry for each element of AttrsUnit.EquipmentStrengthStr, so position k lines
     * up with strength level k, the same index EquipmentData uses for its strength.
     */
    public AutoSetting() {
        for (String i : AttrsUnit.EquipmentStrengthStr) equipmentRecover.add(false);
    }

    public void setAutoFinishMission(boolean autoFinishMission) {
        this.autoFinishMission = autoFinishMission;
    }

    /**
     * Replaces the whole array without a length check, so the caller must keep it aligned with the
     * strength levels.
     */
    public void setEquipmentRecover(JsonArray equipmentRecover) {
        this.equipmentRecover = equipmentRecover;
    }

    public void setHealthAuto(boolean healthAuto) {
        this.healthAuto = healthAuto;
    }

    public void setHealthRecover(Long healthRecover) {
        this.healthRecover = healthRecover;
    }

    public void setHealthRecoverPro(int healthRecoverPro) {
        this.healthRecoverPro = healthRecoverPro;
    }

    public void setMagicAuto(boolean magicAuto) {
        this.magicAuto = magicAuto;
    }

    public void setMagicRecover(Long magicRecover) {
        this.magicRecover = magicRecover;
    }

    public void setMagicRecoverPro(int magicRecoverPro) {
        this.magicRecoverPro = magicRecoverPro;
    }

    public void setAutoHandMissionEquipment(boolean autoHandMissionEquipment) {
        this.autoHandMissionEquipment = autoHandMissionEquipment;
    }

    public void setAutoHandMissionGoods(boolean autoHandMissionGoods) {
        this.autoHandMissionGoods = autoHandMissionGoods;
    }

    public void setAutoLevel(boolean autoLevel) {
        this.autoLevel = autoLevel;
    }

    public void setAutoHandMissionGold(boolean autoHandMissionGold) {
        this.autoHandMissionGold = autoHandMissionGold;
    }

    public void setAutoHandMissionEquipmentMax(int autoHandMissionEquipmentMax) {
        this.autoHandMissionEquipmentMax = autoHandMissionEquipmentMax;
    }

    public void setSkillAutoRecover(boolean skillAutoRecover) {
        this.skillAutoRecover = skillAutoRecover;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to it changes this setting.
     */
    public JsonArray getEquipmentRecover() {
        return equipmentRecover;
    }

    public boolean getAutoFinishMission() {
        return autoFinishMission;
    }

    public boolean getAutoLevel() {
        return autoLevel;
    }

    public Long getHealthRecover() {
        return healthRecover;
    }

    public Long getMagicRecover() {
        return magicRecover;
    }

    public int getHealthRecoverPro() {
        return healthRecoverPro;
    }

    public int getMagicRecoverPro() {
        return magicRecoverPro;
    }

    public boolean getHealthAuto() {
        return healthAuto;
    }

    public boolean getMagicAuto() {
        return magicAuto;
    }

    public boolean getAutoHandMissionGold() {
        return autoHandMissionGold;
    }

    public boolean getAutoHandMissionEquipment() {
        return autoHandMissionEquipment;
    }

    public boolean getAutoHandMissionGoods() {
        return autoHandMissionGoods;
    }

    public int getAutoHandMissionEquipmentMax() {
        return autoHandMissionEquipmentMax;
    }

    public boolean getSkillAutoRecover() {
        return skillAutoRecover;
    }
}
