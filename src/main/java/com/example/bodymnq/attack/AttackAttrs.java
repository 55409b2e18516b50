/*
 * Holds one stat as three decimal strings (now, source and max) and changes them through
 * BigDecimalUnit's add10 and sub10 string arithmetic.
 */
package com.example.bodymnq.attack;

import com.example.bodymnq.BigDecimalUnit;

/**
 * 攻击属性类
 */
public class AttackAttrs {
    private String now;
    private String source;
    private String max;

    public AttackAttrs() {
        now = "0";
        source = "0";
        max = "0";

    }

    public AttackAttrs(String max) {
        this.now = max;
        this.source = max;
        this.max = max;

    }


    public void setData(String now, String source, String max) {
        this.now = now;
        this.source = source;
        this.max = max;
    }

    /**
     * The array needs at least three entries, in the order now, source, max.
     */
    public void setData(String[] data) {
        this.now = data[0];
        this.source = data[1];
        this.max = data[2];
    }

    public void setData(String max) {
        this.now = max;
        this.source = max;
        this.max = max;
    }

    /**
     * The same amount is added to all three values, so the gaps between them stay the same.
     */
    public void setDataAdd(String value) {
        this.now = BigDecimalUnit.add10(this.now, value);
        this.source = BigDecimalUnit.add10(this.source, value);
        this.max = BigDecimalUnit.add10(this.max, value);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getMax() {
        return this.max;
    }

    public String getNow() {
        return this.now;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * 复活设置数据
     */
    public void revive(String max) {
        // Revival resets now and max to the given value and leaves source as it was.
        this.max = max;
        this.now = max;
    }

    /**
     * 属性减少
     */
    public void subNow(String now) {
        // Only now goes down; max and source stay unchanged, and nothing here stops now from going
        // below zero.
        this.now = BigDecimalUnit.sub10(this.now, now);
    }
}
