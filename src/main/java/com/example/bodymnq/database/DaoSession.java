/*
 * Builds one greenDAO session that owns a DAO for each of twenty-one entity types and shares one
 * database handle across them. The constructor runs in a fixed order: it copies each entity's
 * shared config, gives the copy an identity scope of the requested kind, builds the DAO from that
 * copy, and then registers the DAO under its entity class. Callers then get a DAO either through
 * the typed getters or through the inherited generic methods that look up the registered DAO by
 * entity class. The per-session configs are the shared state: the DAOs cache entities through
 * them, and clear() empties those caches.
 */
package com.example.bodymnq.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Everything except the database handle is fixed in the constructor, and every field is final, so
 * the set of DAOs cannot change for the life of the session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs passed in, one per entity DAO; each holds the identity
     * scope that its DAO caches loaded entities in, which is why they are kept as fields for
     * clear().
     */
    private final DaoConfig appDaoConfig;
    private final DaoConfig appaDaoConfig;
    private final DaoConfig attrsColorDaoConfig;
    private final DaoConfig attrsConvertDaoConfig;
    private final DaoConfig bodyDataDaoConfig;
    private final DaoConfig effectDaoConfig;
    private final DaoConfig environmentDaoConfig;
    private final DaoConfig equipmentDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig mapInfoDaoConfig;
    private final DaoConfig missionDaoConfig;
    private final DaoConfig monsterDaoConfig;
    private final DaoConfig planeAtDaoConfig;
    private final DaoConfig playerDataDaoConfig;
    private final DaoConfig signDaoConfig;
    private final DaoConfig skillDaoConfig;
    private final DaoConfig slotDaoConfig;
    private final DaoConfig suitDaoConfig;
    private final DaoConfig synthesisDaoConfig;
    private final DaoConfig textDaoConfig;
    private final DaoConfig vendingMachineDaoConfig;

    /**
     * One DAO per entity type, each bound to the matching config above and to this session.
     */
    private final AppDao appDao;
    private final AppaDao appaDao;
    private final AttrsColorDao attrsColorDao;
    private final AttrsConvertDao attrsConvertDao;
    private final BodyDataDao bodyDataDao;
    private final EffectDao effectDao;
    private final EnvironmentDao environmentDao;
    private final EquipmentDao equipmentDao;
    private final GoodsDao goodsDao;
    private final MapInfoDao mapInfoDao;
    private final MissionDao missionDao;
    private final MonsterDao monsterDao;
    private final PlaneAtDao planeAtDao;
    private final PlayerDataDao playerDataDao;
    private final SignDao signDao;
    private final SkillDao skillDao;
    private final SlotDao slotDao;
    private final SuitDao suitDao;
    private final SynthesisDao synthesisDao;
    private final TextDao textDao;
    private final VendingMachineDao vendingMachineDao;

    /**
     * The map must hold a config for each of the twenty-one DAO classes read below; if any is
     * absent, get returns null and the clone call throws a NullPointerException, so the session is
     * never built. The type argument decides the kind of identity scope each DAO gets, or none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The base class keeps the database handle and the class-to-DAO table that registerDao
        // fills in below.
        super(db);

        // The config is cloned so that the identity scope created next belongs to this session
        // alone; the map's config stays unchanged, so other sessions built from the same map get
        // their own caches.
        appDaoConfig = daoConfigMap.get(AppDao.class).clone();
        // This must run before the DAO is built, because the greenDAO DAO constructor reads the
        // identity scope from its config; if the order were reversed, the DAO would not pick up
        // this session's scope.
        appDaoConfig.initIdentityScope(type);

        appaDaoConfig = daoConfigMap.get(AppaDao.class).clone();
        appaDaoConfig.initIdentityScope(type);

        attrsColorDaoConfig = daoConfigMap.get(AttrsColorDao.class).clone();
        attrsColorDaoConfig.initIdentityScope(type);

        attrsConvertDaoConfig = daoConfigMap.get(AttrsConvertDao.class).clone();
        attrsConvertDaoConfig.initIdentityScope(type);

        bodyDataDaoConfig = daoConfigMap.get(BodyDataDao.class).clone();
        bodyDataDaoConfig.initIdentityScope(type);

        effectDaoConfig = daoConfigMap.get(EffectDao.class).clone();
        effectDaoConfig.initIdentityScope(type);

        environmentDaoConfig = daoConfigMap.get(EnvironmentDao.class).clone();
        environmentDaoConfig.initIdentityScope(type);

        equipmentDaoConfig = daoConfigMap.get(EquipmentDao.class).clone();
        equipmentDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        mapInfoDaoConfig = daoConfigMap.get(MapInfoDao.class).clone();
        mapInfoDaoConfig.initIdentityScope(type);

        missionDaoConfig = daoConfigMap.get(MissionDao.class).clone();
        missionDaoConfig.initIdentityScope(type);

        monsterDaoConfig = daoConfigMap.get(MonsterDao.class).clone();
        monsterDaoConfig.initIdentityScope(type);

        planeAtDaoConfig = daoConfigMap.get(PlaneAtDao.class).clone();
        planeAtDaoConfig.initIdentityScope(type);

        playerDataDaoConfig = daoConfigMap.get(PlayerDataDao.class).clone();
        playerDataDaoConfig.initIdentityScope(type);

        signDaoConfig = daoConfigMap.get(SignDao.class).clone();
        signDaoConfig.initIdentityScope(type);

        skillDaoConfig = daoConfigMap.get(SkillDao.class).clone();
        skillDaoConfig.initIdentityScope(type);

        slotDaoConfig = daoConfigMap.get(SlotDao.class).clone();
        slotDaoConfig.initIdentityScope(type);

        suitDaoConfig = daoConfigMap.get(SuitDao.class).clone();
        suitDaoConfig.initIdentityScope(type);

        synthesisDaoConfig = daoConfigMap.get(SynthesisDao.class).clone();
        synthesisDaoConfig.initIdentityScope(type);

        textDaoConfig = daoConfigMap.get(TextDao.class).clone();
        textDaoConfig.initIdentityScope(type);

        // This is the last of the twenty-one clone-then-scope pairs; a new entity type needs the
        // same pair here, plus a field, a DAO, a registration and, to be cleared, a line in
        // clear().
        vendingMachineDaoConfig = daoConfigMap.get(VendingMachineDao.class).clone();
        vendingMachineDaoConfig.initIdentityScope(type);

        // Each DAO gets its session-local config and a reference back to this session, which the
        // generated DAO code can use to reach the other DAOs.
        appDao = new AppDao(appDaoConfig, this);
        appaDao = new AppaDao(appaDaoConfig, this);
        attrsColorDao = new AttrsColorDao(attrsColorDaoConfig, this);
        attrsConvertDao = new AttrsConvertDao(attrsConvertDaoConfig, this);
        bodyDataDao = new BodyDataDao(bodyDataDaoConfig, this);
        effectDao = new EffectDao(effectDaoConfig, this);
        environmentDao = new EnvironmentDao(environmentDaoConfig, this);
        equipmentDao = new EquipmentDao(equipmentDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        mapInfoDao = new MapInfoDao(mapInfoDaoConfig, this);
        missionDao = new MissionDao(missionDaoConfig, this);
        monsterDao = new MonsterDao(monsterDaoConfig, this);
        planeAtDao = new PlaneAtDao(planeAtDaoConfig, this);
        playerDataDao = new PlayerDataDao(playerDataDaoConfig, this);
        signDao = new SignDao(signDaoConfig, this);
        skillDao = new SkillDao(skillDaoConfig, this);
        slotDao = new SlotDao(slotDaoConfig, this);
        suitDao = new SuitDao(suitDaoConfig, this);
        synthesisDao = new SynthesisDao(synthesisDaoConfig, this);
        textDao = new TextDao(textDaoConfig, this);
        vendingMachineDao = new VendingMachineDao(vendingMachineDaoConfig, this);

        // Registration maps each entity class to its DAO so that the inherited generic methods,
        // such as insert or load given only an entity or its class, can find the right DAO; an
        // entity class left out here fails in those calls even though its getter still works.
        registerDao(App.class, appDao);
        registerDao(Appa.class, appaDao);
        registerDao(AttrsColor.class, attrsColorDao);
        registerDao(AttrsConvert.class, attrsConvertDao);
        registerDao(BodyData.class, bodyDataDao);
        registerDao(Effect.class, effectDao);
        registerDao(Environment.class, environmentDao);
        registerDao(Equipment.class, equipmentDao);
        registerDao(Goods.class, goodsDao);
        registerDao(MapInfo.class, mapInfoDao);
        registerDao(Mission.class, missionDao);
        registerDao(Monster.class, monsterDao);
        registerDao(PlaneAt.class, planeAtDao);
        registerDao(PlayerData.class, playerDataDao);
        registerDao(Sign.class, signDao);
        registerDao(Skill.class, skillDao);
        registerDao(Slot.class, slotDao);
        registerDao(Suit.class, suitDao);
        registerDao(Synthesis.class, synthesisDao);
        registerDao(Text.class, textDao);
        registerDao(VendingMachine.class, vendingMachineDao);
    }
    
    /**
     * Empties the entity cache of each of the twenty-one configs, so later loads read fresh rows
     * from the database rather than reusing cached objects. When the session was built with no
     * identity scope, greenDAO skips the clear for that config and the call has no effect. The
     * DAOs and their registrations stay as they are.
     */
    public void clear() {
        appDaoConfig.clearIdentityScope();
        appaDaoConfig.clearIdentityScope();
        attrsColorDaoConfig.clearIdentityScope();
        attrsConvertDaoConfig.clearIdentityScope();
        bodyDataDaoConfig.clearIdentityScope();
        effectDaoConfig.clearIdentityScope();
        environmentDaoConfig.clearIdentityScope();
        equipmentDaoConfig.clearIdentityScope();
        goodsDaoConfig.clearIdentityScope();
        mapInfoDaoConfig.clearIdentityScope();
        missionDaoConfig.clearIdentityScope();
        monsterDaoConfig.clearIdentityScope();
        planeAtDaoConfig.clearIdentityScope();
        playerDataDaoConfig.clearIdentityScope();
        signDaoConfig.clearIdentityScope();
        skillDaoConfig.clearIdentityScope();
        slotDaoConfig.clearIdentityScope();
        suitDaoConfig.clearIdentityScope();
        synthesisDaoConfig.clearIdentityScope();
        textDaoConfig.clearIdentityScope();
        vendingMachineDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance built in the constructor on every call; none of
     * them creates or checks anything.
     */
    public AppDao getAppDao() {
        return appDao;
    }

    public AppaDao getAppaDao() {
        return appaDao;
    }

    public AttrsColorDao getAttrsColorDao() {
        return attrsColorDao;
    }

    public AttrsConvertDao getAttrsConvertDao() {
        return attrsConvertDao;
    }

    public BodyDataDao getBodyDataDao() {
        return bodyDataDao;
    }

    public EffectDao getEffectDao() {
        return effectDao;
    }

    public EnvironmentDao getEnvironmentDao() {
        return environmentDao;
    }

    public EquipmentDao getEquipmentDao() {
        return equipmentDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public MapInfoDao getMapInfoDao() {
        return mapInfoDao;
    }

    public MissionDao getMissionDao() {
        return missionDao;
    }

    public MonsterDao getMonsterDao() {
        return monsterDao;
    }

    public PlaneAtDao getPlaneAtDao() {
        return planeAtDao;
    }

    public PlayerDataDao getPlayerDataDao() {
        return playerDataDao;
    }

    public SignDao getSignDao() {
        return signDao;
    }

    public SkillDao getSkillDao() {
        return skillDao;
    }

    public SlotDao getSlotDao() {
        return slotDao;
    }

    public SuitDao getSuitDao() {
        return suitDao;
    }

    public SynthesisDao getSynthesisDao() {
        return synthesisDao;
    }

    public TextDao getTextDao() {
        return textDao;
    }

    /**
     * Like the other getters, this one hands out the session's single DAO for its type; that DAO
     * shares this session's identity scope, so clear() also affects what it returns afterwards.
     */
    public VendingMachineDao getVendingMachineDao() {
        return vendingMachineDao;
    }

}
