/*
 * Holds one player's whole state as a mutable bean: identity, stats kept as decimal strings with
 * separate bonus copies, and nested objects for equipment, missions, inventory, skills and other
 * subsystems. It has no logic of its own. The no-arg constructor leaves every field at its
 * initializer default. The all-args constructor runs those initializers and then overwrites each
 * field with its argument. Getters return the stored references themselves, so changes made
 * through a returned list, JsonArray or JsonObject alter this player directly, without calling a
 * setter.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.body.PlayerAppa;
import com.example.bodymnq.body.PlayerBody;
import com.example.bodymnq.body.PlayerEnvironment;
import com.example.bodymnq.body.PlayerVendingMachine;
import com.example.bodymnq.book.EquipmentBook;
import com.example.bodymnq.book.MonsterBook;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.planeat.PlayerPlaneAt;
import com.example.bodymnq.player.AutoSetting;
import com.example.bodymnq.player.MissionData;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerEquipment;
import com.example.bodymnq.player.PlayerStatistics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Field initializers run before either constructor body, so a new instance has every field except
 * id and name non-null. The all-args constructor can still replace any reference field with null.
 */
public class PlayerData {

    /**
     * This boxed Long has no initializer, so it is null on a no-arg instance until setId runs.
     * Unboxing it before then throws NullPointerException.
     */
    private Long id;//id
    /**
     * Also left null by the no-arg constructor; callers that format or compare the name must
     * expect that.
     */
    private String name;//名称
    //专精
    protected JsonArray pla = new JsonArray();
    //力量
    protected String power = "0";
    //精神
    protected String spirit = "0";
    //金钱
    protected String gold = "0";
    //等级
    protected String level = "1";
    //经验
    protected String exp = "0";
    //生命
    protected String health = "0";
    //魔法
    protected String magic = "0";
    //物攻
    protected String p_atk = "0";
    //法攻
    protected String m_atk = "0";
    //回避
    protected String eva = "0";
    //暴击
    protected String crit = "0";
    //暴击伤害
    protected String crit_hurt = "0";
    //技巧
    protected String tech = "0";
    //物防
    protected String p_def = "0";
    //法防
    protected String m_def = "0";
    //速度
    protected String speed = "1000";
    //幸运
    protected String luck = "0";
    //战力
    protected String combat = "0";

    /**
     * The at_ fields each default to "0". Like the other string stats, they pass unchanged through
     * the all-args constructor and their plain getter and setter pairs; nothing in this class
     * reads or combines them.
     */
    protected String at_g = "0";
    protected String at_t = "0";
    protected String at_w = "0";
    protected String at_f = "0";
    protected String at_s = "0";
    protected String at_d = "0";
    protected String at_h = "0";
    protected String at_b = "0";
    protected String at_c = "0";
    protected String at_ti = "0";
    protected String at_sp = "0";
    protected String at_wi = "0";
    protected String at_th = "0";

    //玩家装备相关的数据
    protected PlayerEquipment equip = new PlayerEquipment();

    //任务组
    protected List<MissionData> mission = new ArrayList<>();

    //背包
    protected List<PackItem> pack = new ArrayList<>();

    //恢复的管理器
    protected JsonObject recoverSetting = new JsonObject();

    //挂机管理器
    protected JsonObject onHookSetting = new JsonObject();

    //在线时间
    protected String onLineTime = "0";

    //最后在线的地图
    protected Long lastMap = Long.parseLong("1");
    //记录最后离开的时刻
    protected String leaveTime = (System.currentTimeMillis() + "");
    //额外加成
    protected String p_atk_add = "0";
    //额外加成
    protected String m_atk_add = "0";
    //额外加成
    protected String health_add = "0";
    //额外加成
    protected String magic_add = "0";
    //额外加成
    protected String p_def_add = "0";
    //额外加成
    protected String m_def_add = "0";
    //额外加成
    protected String speed_add = "0";
    //技能相关数据封存
    protected List<SkillSaveData> skill = new ArrayList<>();

    //命中 默认是10
    protected String hit = "10";
    /**
     * Both regeneration values start at "1" rather than the "0" most stats use.
     */
    protected String r_health = "1"; //生命回复
    protected String r_magic = "1"; //魔法回复


    //专门的数据记录结构
    protected PlayerStatistics playerStatistics = new PlayerStatistics();


    /**
     * Created eagerly like the other nested objects, so a fresh instance can be read without a
     * null check.
     */
    protected AutoSetting autoSetting = new AutoSetting();
    //背包容量上限
    protected int packMax = 50;

    //阿巴数据
    protected PlayerAppa appa = new PlayerAppa();

    //环境数据
    protected PlayerEnvironment environment = new PlayerEnvironment();

    //自动售卖窗口
    protected PlayerVendingMachine vm = new PlayerVendingMachine();

    //人体数据存储
    protected PlayerBody playerBody = new PlayerBody();

    //飞艇数据
    protected PlayerPlaneAt planeAt = new PlayerPlaneAt();

    //怪物书入口 图鉴
    protected MonsterBook monsterBook = new MonsterBook();

    //广告信息
    protected ADInfo adInfo = new ADInfo();

    //装备图鉴
    protected EquipmentBook equipmentBook = new EquipmentBook();

    //签到部分
    protected long sign = 0;

    /**
     * Leaves every field at its initializer, giving for example level "1", speed "1000", hit "10",
     * packMax 50 and lastMap 1. leaveTime is set to the moment this object was created.
     */
    public PlayerData() {

    }
    /**
     * Declared below the constructor, but field initializers still run before any constructor
     * body. A no-arg instance therefore holds an empty string here, not null.
     */
    protected String lastLoginDate = "";//最后登陆的日期

    /**
     * Copies each argument straight into its field with no parsing, validation or copying. Lists
     * and Json objects passed in stay shared with the caller, and a null argument replaces the
     * field's non-null default. Many adjacent parameters are Strings, so swapping two of them,
     * such as crit and crit_hurt, still compiles and silently stores each value in the other's
     * field.
     */
    public PlayerData(Long id, String name, JsonArray pla, String power, String spirit, String gold, String level, String exp, String health, String magic, String p_atk, String m_atk, String eva, String crit, String crit_hurt, String tech, String p_def, String m_def, String speed, String luck, String combat, String at_g, String at_t, String at_w, String at_f, String at_s, String at_d, String at_h, String at_b, String at_c, String at_ti, String at_sp, String at_wi, String at_th, PlayerEquipment equip, List<MissionData> mission, List<PackItem> pack, JsonObject recoverSetting, JsonObject onHookSetting, String onLineTime, Long lastMap, String leaveTime, String p_atk_add, String m_atk_add, String health_add, String magic_add, String p_def_add, String m_def_add, String speed_add, List<SkillSaveData> skill, String hit, String r_health, String r_magic, PlayerStatistics playerStatistics, AutoSetting autoSetting, int packMax, PlayerAppa appa, PlayerEnvironment environment, PlayerVendingMachine vm, PlayerBody playerBody, PlayerPlaneAt planeAt, MonsterBook monsterBook, ADInfo adInfo, EquipmentBook equipmentBook, long sign,String lastLoginDate) {
        this.id = id;
        this.name = name;
        this.pla = pla;
        this.power = power;
        this.spirit = spirit;
        this.gold = gold;
        this.level = level;
        this.exp = exp;
        this.health = health;
        this.magic = magic;
        this.p_atk = p_atk;
        this.m_atk = m_atk;
        this.eva = eva;
        this.crit = crit;
        this.crit_hurt = crit_hurt;
        this.tech = tech;
        this.p_def = p_def;
        this.m_def = m_def;
        this.speed = speed;
        this.luck = luck;
        this.combat = combat;
        this.at_g = at_g;
        this.at_t = at_t;
        this.at_w = at_w;
        this.at_f = at_f;
        this.at_s = at_s;
        this.at_d = at_d;
        this.at_h = at_h;
        this.at_b = at_b;
        this.at_c = at_c;
        this.at_ti = at_ti;
        this.at_sp = at_sp;
        this.at_wi = at_wi;
        this.at_th = at_th;
        this.equip = equip;
        // The mission and pack lists are kept by reference; later changes the caller makes to
        // either list show up in this player.
        this.mission = mission;
        this.pack = pack;
        this.recoverSetting = recoverSetting;
        this.onHookSetting = onHookSetting;
        this.onLineTime = onLineTime;
        this.lastMap = lastMap;
        // An explicit leaveTime replaces the timestamp the initializer captured a moment earlier,
        // so a rebuilt record keeps the value it was given.
        this.leaveTime = leaveTime;
        this.p_atk_add = p_atk_add;
        this.m_atk_add = m_atk_add;
        this.health_add = health_add;
        this.magic_add = magic_add;
        this.p_def_add = p_def_add;
        this.m_def_add = m_def_add;
        this.speed_add = speed_add;
        // The skill list is shared the same way as mission and pack.
        this.skill = skill;
        this.hit = hit;
        this.r_health = r_health;
        this.r_magic = r_magic;
        this.playerStatistics = playerStatistics;
        this.autoSetting = autoSetting;
        this.packMax = packMax;
        this.appa = appa;
        this.environment = environment;
        this.vm = vm;
        this.playerBody = playerBody;
        this.planeAt = planeAt;
        this.monsterBook = monsterBook;
        this.adInfo = adInfo;
        this.equipmentBook = equipmentBook;
        this.sign = sign;
        // A null here stays null, unlike the no-arg path, where this field is an empty string.
        this.lastLoginDate = lastLoginDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live JsonArray; adding elements to the result changes this player's pla with no
     * setPla call.
     */
    public JsonArray getPla() {
        return pla;
    }

    public void setPla(JsonArray pla) {
        this.pla = pla;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSpirit() {
        return spirit;
    }

    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }

    /**
     * Gold is a string, so earning or spending means parsing it, doing the arithmetic and writing
     * the new text back with setGold. Nothing here rejects a non-numeric value.
     */
    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * A fresh player returns "1" here, while exp starts at "0".
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getMagic() {
        return magic;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public String getP_atk() {
        return p_atk;
    }

    public void setP_atk(String p_atk) {
        this.p_atk = p_atk;
    }

    public String getM_atk() {
        return m_atk;
    }

    public void setM_atk(String m_atk) {
        this.m_atk = m_atk;
    }

    public String getEva() {
        return eva;
    }

    public void setEva(String eva) {
        this.eva = eva;
    }

    public String getCrit() {
        return crit;
    }

    public void setCrit(String crit) {
        this.crit = crit;
    }

    public String getCrit_hurt() {
        return crit_hurt;
    }

    public void setCrit_hurt(String crit_hurt) {
        this.crit_hurt = crit_hurt;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public String getP_def() {
        return p_def;
    }

    public void setP_def(String p_def) {
        this.p_def = p_def;
    }

    public String getM_def() {
        return m_def;
    }

    public void setM_def(String m_def) {
        this.m_def = m_def;
    }

    /**
     * Speed is the one base combat stat whose default is "1000" instead of "0".
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLuck() {
        return luck;
    }

    public void setLuck(String luck) {
        this.luck = luck;
    }

    public String getCombat() {
        return combat;
    }

    public void setCombat(String combat) {
        this.combat = combat;
    }

    /**
     * Like every at_ getter, this hands back the stored string unchanged; parsing is left to the
     * caller.
     */
    public String getAt_g() {
        return at_g;
    }

    public void setAt_g(String at_g) {
        this.at_g = at_g;
    }

    public String getAt_t() {
        return at_t;
    }

    public void setAt_t(String at_t) {
        this.at_t = at_t;
    }

    public String getAt_w() {
        return at_w;
    }

    public void setAt_w(String at_w) {
        this.at_w = at_w;
    }

    public String getAt_f() {
        return at_f;
    }

    public void setAt_f(String at_f) {
        this.at_f = at_f;
    }

    public String getAt_s() {
        return at_s;
    }

    public void setAt_s(String at_s) {
        this.at_s = at_s;
    }

    public String getAt_d() {
        return at_d;
    }

    public void setAt_d(String at_d) {
        this.at_d = at_d;
    }

    public String getAt_h() {
        return at_h;
    }

    public void setAt_h(String at_h) {
        this.at_h = at_h;
    }

    public String getAt_b() {
        return at_b;
    }

    public void setAt_b(String at_b) {
        this.at_b = at_b;
    }

    public String getAt_c() {
        return at_c;
    }

    public void setAt_c(String at_c) {
        this.at_c = at_c;
    }

    public String getAt_ti() {
        return at_ti;
    }

    public void setAt_ti(String at_ti) {
        this.at_ti = at_ti;
    }

    public String getAt_sp() {
        return at_sp;
    }

    public void setAt_sp(String at_sp) {
        this.at_sp = at_sp;
    }

    public String getAt_wi() {
        return at_wi;
    }

    public void setAt_wi(String at_wi) {
        this.at_wi = at_wi;
    }

    public String getAt_th() {
        return at_th;
    }

    public void setAt_th(String at_th) {
        this.at_th = at_th;
    }

    /**
     * Returns the same PlayerEquipment instance held here, so edits to it persist in this player.
     */
    public PlayerEquipment getEquip() {
        return equip;
    }

    public void setEquip(PlayerEquipment equip) {
        this.equip = equip;
    }

    public List<MissionData> getMission() {
        return mission;
    }

    public void setMission(List<MissionData> mission) {
        this.mission = mission;
    }

    /**
     * Returns the live inventory list. Nothing in this class compares its size with packMax, so
     * adding items through this reference is not limited here.
     */
    public List<PackItem> getPack() {
        return pack;
    }

    public void setPack(List<PackItem> pack) {
        this.pack = pack;
    }

    /**
     * Starts as an empty JsonObject with no members. Gson's get returns null for an absent key, so
     * readers must handle settings that were never written.
     */
    public JsonObject getRecoverSetting() {
        return recoverSetting;
    }

    public void setRecoverSetting(JsonObject recoverSetting) {
        this.recoverSetting = recoverSetting;
    }

    /**
     * Shares the same empty-by-default behaviour as the recover settings.
     */
    public JsonObject getOnHookSetting() {
        return onHookSetting;
    }

    public void setOnHookSetting(JsonObject onHookSetting) {
        this.onHookSetting = onHookSetting;
    }

    /**
     * Stored as text, default "0"; accumulating time means parsing, adding and writing it back.
     */
    public String getOnLineTime() {
        return onLineTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    /**
     * Defaults to 1. Because the field is a boxed Long, a setLastMap(null) makes later unboxing
     * throw.
     */
    public Long getLastMap() {
        return lastMap;
    }

    public void setLastMap(Long lastMap) {
        this.lastMap = lastMap;
    }

    /**
     * By default this holds the decimal epoch milliseconds taken at construction. Elapsed time
     * comes from parsing it, for example a value of "5000" read when System.currentTimeMillis()
     * returns 65000 gives 60000 ms, one minute.
     */
    public String getLeaveTime() {
        return leaveTime;
    }

    /**
     * Any string is accepted; a value that does not parse as a long breaks the elapsed-time
     * arithmetic above.
     */
    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * Each _add bonus starts at "0" and is stored separately from its base stat; this class never
     * sums the two.
     */
    public String getP_atk_add() {
        return p_atk_add;
    }

    public void setP_atk_add(String p_atk_add) {
        this.p_atk_add = p_atk_add;
    }

    public String getM_atk_add() {
        return m_atk_add;
    }

    public void setM_atk_add(String m_atk_add) {
        this.m_atk_add = m_atk_add;
    }

    public String getHealth_add() {
        return health_add;
    }

    public void setHealth_add(String health_add) {
        this.health_add = health_add;
    }

    public String getMagic_add() {
        return magic_add;
    }

    public void setMagic_add(String magic_add) {
        this.magic_add = magic_add;
    }

    public String getP_def_add() {
        return p_def_add;
    }

    public void setP_def_add(String p_def_add) {
        this.p_def_add = p_def_add;
    }

    public String getM_def_add() {
        return m_def_add;
    }

    public void setM_def_add(String m_def_add) {
        this.m_def_add = m_def_add;
    }

    public String getSpeed_add() {
        return speed_add;
    }

    public void setSpeed_add(String speed_add) {
        this.speed_add = speed_add;
    }

    /**
     * Returns the live skill list, shared with whoever supplied it.
     */
    public List<SkillSaveData> getSkill() {
        return skill;
    }

    public void setSkill(List<SkillSaveData> skill) {
        this.skill = skill;
    }

    /**
     * Hit defaults to "10", unlike most other stats.
     */
    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    /**
     * Both regeneration getters return text that starts as "1".
     */
    public String getR_health() {
        return r_health;
    }

    public void setR_health(String r_health) {
        this.r_health = r_health;
    }

    public String getR_magic() {
        return r_magic;
    }

    public void setR_magic(String r_magic) {
        this.r_magic = r_magic;
    }

    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }

    public void setPlayerStatistics(PlayerStatistics playerStatistics) {
        this.playerStatistics = playerStatistics;
    }

    public AutoSetting getAutoSetting() {
        return autoSetting;
    }

    public void setAutoSetting(AutoSetting autoSetting) {
        this.autoSetting = autoSetting;
    }

    /**
     * The only plain int capacity here, defaulting to 50.
     */
    public int getPackMax() {
        return packMax;
    }

    /**
     * Accepts any int, including zero or a negative value, and does not touch the current pack
     * contents.
     */
    public void setPackMax(int packMax) {
        this.packMax = packMax;
    }

    public PlayerAppa getAppa() {
        return appa;
    }

    public void setAppa(PlayerAppa appa) {
        this.appa = appa;
    }

    public PlayerEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(PlayerEnvironment environment) {
        this.environment = environment;
    }

    public PlayerVendingMachine getVm() {
        return vm;
    }

    public void setVm(PlayerVendingMachine vm) {
        this.vm = vm;
    }

    /**
     * Returns the held PlayerBody instance itself, not a copy.
     */
    public PlayerBody getPlayerBody() {
        return playerBody;
    }

    public void setPlayerBody(PlayerBody playerBody) {
        this.playerBody = playerBody;
    }

    public PlayerPlaneAt getPlaneAt() {
        return planeAt;
    }

    public void setPlaneAt(PlayerPlaneAt planeAt) {
        this.planeAt = planeAt;
    }

    /**
     * Both book getters return their shared instances, so progress recorded through them persists
     * in this player.
     */
    public MonsterBook getMonsterBook() {
        return monsterBook;
    }

    public void setMonsterBook(MonsterBook monsterBook) {
        this.monsterBook = monsterBook;
    }

    public ADInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(ADInfo adInfo) {
        this.adInfo = adInfo;
    }

    public EquipmentBook getEquipmentBook() {
        return equipmentBook;
    }

    public void setEquipmentBook(EquipmentBook equipmentBook) {
        this.equipmentBook = equipmentBook;
    }

    /**
     * A primitive long, so unlike the boxed id and lastMap it can never be null and reads 0 until
     * set.
     */
    public long getSign() {
        return sign;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    /**
     * Empty on a fresh player; this class does not format or check the date text.
     */
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * Stores the given text as is, null included.
     */
    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }
}
