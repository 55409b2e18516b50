/*
 * Flat record of a Long id and twenty string fields, each exposed only through a getter and setter
 * with no checks, conversion or derived values. It can be built empty and filled by setters, or in
 * one step through the all-argument constructor; both paths give the same state when every setter
 * receives the constructor's values.
 */
package com.example.bodymnq.database;

public class App {

    /**
     * Boxed Long, so it can be null, as it is after the no-argument constructor.
     */
    private Long id;
    private String monster_v;
    private String map_v;
    private String equipment_v;
    private String goods_v;
    private String suit_v;
    private String effect_v;
    private String skill_v;
    private String mission_v;
    /**
     * Handled like the other string fields, with no special meaning inside this class.
     */
    private String app_v;
    private String attr_convert_v;
    private String plane_at_v;
    private String appa_v;
    private String environment_v;
    private String vm_v;
    private String body_v;
    private String text_v;
    private String sign_v;
    private String color_v;
    private String slot_v;
    /**
     * Last of the string fields; the constructor's parameter list follows this same declaration
     * order from monster_v to syn_v.
     */
    private String syn_v;

    /**
     * Assigns each parameter to the field of the same name; every parameter after id is a String,
     * so swapping two compiles silently and stores values under the wrong fields, and callers must
     * keep this order.
     */
    public App(Long id, String monster_v, String map_v, String equipment_v, String goods_v, String suit_v, String effect_v, String skill_v, String mission_v, String app_v, String attr_convert_v, String plane_at_v, String appa_v, String environment_v, String vm_v, String body_v, String text_v, String sign_v, String color_v, String slot_v, String syn_v) {
        this.id = id;
        this.monster_v = monster_v;
        this.map_v = map_v;
        this.equipment_v = equipment_v;
        this.goods_v = goods_v;
        this.suit_v = suit_v;
        this.effect_v = effect_v;
        this.skill_v = skill_v;
        this.mission_v = mission_v;
        this.app_v = app_v;
        this.attr_convert_v = attr_convert_v;
        this.plane_at_v = plane_at_v;
        this.appa_v = appa_v;
        this.environment_v = environment_v;
        this.vm_v = vm_v;
        this.body_v = body_v;
        this.text_v = text_v;
        this.sign_v = sign_v;
        this.color_v = color_v;
        this.slot_v = slot_v;
        this.syn_v = syn_v;
    }

    /**
     * Leaves id and every string field null until the setters run.
     */
    public App() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Replaces the id outright; nothing here ties it to the other fields or checks for duplicates.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Each getter from here to getSyn_v returns the field as stored, null included, with no
     * default substituted.
     */
    public String getMonster_v() {
        return monster_v;
    }

    public void setMonster_v(String monster_v) {
        this.monster_v = monster_v;
    }

    public String getMap_v() {
        return map_v;
    }

    public void setMap_v(String map_v) {
        this.map_v = map_v;
    }

    public String getEquipment_v() {
        return equipment_v;
    }

    public void setEquipment_v(String equipment_v) {
        this.equipment_v = equipment_v;
    }

    public String getGoods_v() {
        return goods_v;
    }

    public void setGoods_v(String goods_v) {
        this.goods_v = goods_v;
    }

    public String getSuit_v() {
        return suit_v;
    }

    public void setSuit_v(String suit_v) {
        this.suit_v = suit_v;
    }

    public String getEffect_v() {
        return effect_v;
    }

    public void setEffect_v(String effect_v) {
        this.effect_v = effect_v;
    }

    public String getSkill_v() {
        return skill_v;
    }

    public void setSkill_v(String skill_v) {
        this.skill_v = skill_v;
    }

    public String getMission_v() {
        return mission_v;
    }

    public void setMission_v(String mission_v) {
        this.mission_v = mission_v;
    }

    public String getApp_v() {
        return app_v;
    }

    public void setApp_v(String app_v) {
        this.app_v = app_v;
    }

    public String getAttr_convert_v() {
        return attr_convert_v;
    }

    public void setAttr_convert_v(String attr_convert_v) {
        this.attr_convert_v = attr_convert_v;
    }

    public String getPlane_at_v() {
        return plane_at_v;
    }

    public void setPlane_at_v(String plane_at_v) {
        this.plane_at_v = plane_at_v;
    }

    public String getAppa_v() {
        return appa_v;
    }

    public void setAppa_v(String appa_v) {
        this.appa_v = appa_v;
    }

    public String getEnvironment_v() {
        return environment_v;
    }

    public void setEnvironment_v(String environment_v) {
        this.environment_v = environment_v;
    }

    public String getVm_v() {
        return vm_v;
    }

    public void setVm_v(String vm_v) {
        this.vm_v = vm_v;
    }

    public String getBody_v() {
        return body_v;
    }

    public void setBody_v(String body_v) {
        this.body_v = body_v;
    }

    public String getText_v() {
        return text_v;
    }

    public void setText_v(String text_v) {
        this.text_v = text_v;
    }

    public String getSign_v() {
        return sign_v;
    }

    public void setSign_v(String sign_v) {
        this.sign_v = sign_v;
    }

    public String getColor_v() {
        return color_v;
    }

    public void setColor_v(String color_v) {
        this.color_v = color_v;
    }

    public String getSlot_v() {
        return slot_v;
    }

    public void setSlot_v(String slot_v) {
        this.slot_v = slot_v;
    }

    public String getSyn_v() {
        return syn_v;
    }

    public void setSyn_v(String syn_v) {
        this.syn_v = syn_v;
    }

}
