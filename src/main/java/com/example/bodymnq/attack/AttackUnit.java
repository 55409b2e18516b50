/*
 * Battle rules for a grid of 6 columns by 12 rows whose combatants live in the shared
 * MyApp.targets list. Lookups find a combatant by cell or by key, AttackTarget decides who may
 * strike whom, and IsCritical, IsEva and GetHurtRange add the random rolls. Damage flows from the
 * Get*Attack and Get*Defense stats, through the matching *Effect buff multipliers, into GetHurt,
 * and then through the *HurtEffect step where target shields can absorb it. Every number passes
 * between these methods as a decimal string handled by BigDecimalUnit.
 */
package com.example.bodymnq.attack;

import android.graphics.Point;
import android.view.View;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.effect.EffectHandlers;
import com.example.bodymnq.effect.EffectInfo;
import com.example.bodymnq.player.PlayerUnit;
import com.example.bodymnq.skill.SkillUnit;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AttackUnit {
    public static final int Y = 12;
    public static final int X = 6;
    public static final int MONSTER_MAX = 8;
    public static final int Revive = 10;
    public static final long AutoRecoverTime = 1000;
    public static final long UseDrugTime = 5000;

    public enum AttackModel{
        ATTACK,MOVE,FIND,DEATH,WAIT
    }

    public enum Role{
        PLAYER,MONSTER,PET
    }

    /**
     * Linear scan that skips null entries and returns the first combatant on the cell, or null
     * when the cell is empty.
     */
    public static AttackData GetAttackData(int x,int y){
        for (int i=0;i<MyApp.targets.size();i++){
            AttackData data = MyApp.targets.get(i);
            if (data!=null&&data.p.x==x&&data.p.y==y) return data;
        }
        return null;
    }

    public static AttackData GetAttackData(Point p){
        return GetAttackData(p.x,p.y);
    }

    public static AttackData GetAttackData(long key){
        for (int i=0;i<MyApp.targets.size();i++) {
            AttackData data = MyApp.targets.get(i);
            if (data!=null&&data.key == key) return data;
        }
        return null;
    }

    public static boolean AttackTarget(AttackData self,AttackData target){
        // Either side is rejected when it has no label, is dead or has a label that is not
        // visible.
        if (self.lab==null||target.lab==null||self.model==AttackModel.DEATH||target.model==AttackModel.DEATH||self.lab.getVisibility()!=View.VISIBLE||target.lab.getVisibility()!=View.VISIBLE) return false;
        // Players and pets may only hit monsters, and monsters may only hit players or pets.
        if (self.role==Role.PLAYER||self.role==Role.PET)
            return target.role==Role.MONSTER;
        return target.role != Role.MONSTER;
    }

    public static boolean IsCritical(AttackData d){
        // A crit stat below 1 never crits.
        if (BigDecimalUnit.compare(d.crit.getNow(),"1")<0)return false;
        String c = BigDecimalUnit.div(d.tech.getNow(),d.tech_limit);
        if (BigDecimalUnit.compare("0.99",c)<0)c = "0.99";
        // In the final comparison s*crit <= r1*crit*ratio, crit cancels out, leaving s <=
        // r1*ratio. For two uniform rolls this succeeds with chance ratio/2: a tech ratio of 0.5
        // gives 25%, and the 0.99 cap keeps the chance just under one half.
        c = BigDecimalUnit.mul10(d.crit.getNow(),c);

        String r = ""+new Random().nextDouble();
        r = BigDecimalUnit.mul10(r,c);

        String s = ""+new Random().nextDouble();
        return BigDecimalUnit.compare(BigDecimalUnit.mul10(s,d.crit.getNow()),r)<=0;
    }

    public static boolean IsEva(AttackData self,AttackData t){
        String n = self.hit.getNow();
        String m = t.eva.getNow();
        // Rolls a point in [0, hit+eva) and evades when it lands within eva, so the chance is
        // eva/(hit+eva); hit 30 and eva 10 give 25%.
        m = BigDecimalUnit.mul10(""+new Random().nextDouble(), BigDecimalUnit.add10(n,m));
        if (BigDecimalUnit.compare(m,t.eva.getNow())<=0){
            if (t.role==Role.PLAYER) PlayerUnit.SetPlayerStatistics("EvaTime");
            return true;
        }
        return false;
    }

    public static String GetHurtRange(AttackData data){
        // nextInt(81)/100 gives 0.00 to 0.80 in steps of 0.01. That roll is scaled by
        // tech/tech_limit and 0.2 is added: with a roll of 0.60 and ratio 0.5 the result is
        // 0.2+0.3 = 0.5.
        String n = ""+new Random().nextInt(81)/100.f;
        String range = "0.2";
        n = BigDecimalUnit.mul10(n, BigDecimalUnit.div10(data.tech.getNow(),data.tech_limit));
        n = BigDecimalUnit.add10(range,n);
        return n;
    }

    public static String GetPhysicsAttack(AttackData data,String n){
        // Attack is n × stat × stat bonus × a fresh GetHurtRange roll, so the attack and defense
        // of one exchange each roll their own range.
        String k = BigDecimalUnit.mul10(data.p_atk.getNow(),data.p_atk_add.getNow());
        k = BigDecimalUnit.mul10(k,GetHurtRange(data));
        return BigDecimalUnit.mul10(n,k);
    }

    public static String GetMagicAttack(AttackData data,String n){
        String k = BigDecimalUnit.mul10(data.m_atk.getNow(),data.m_atk_add.getNow());
        k = BigDecimalUnit.mul10(k,GetHurtRange(data));
        return BigDecimalUnit.mul10(n,k);
    }

    public static String GetPhysicsAttackEffect(AttackData d,String n){
        String e = "1";
        // Factors add rather than multiply, and repeated effect names each add again; having both
        // listed effects gives 1+0.3+2 = 3.3.
        for (EffectInfo info : d.effect) {
            switch (info.name()){
                case "狂化I":e = BigDecimalUnit.add10(e,"0.3");break;
                case "暴走I":e = BigDecimalUnit.add10(e,"2");break;
            }
        }
        return BigDecimalUnit.mul10(n,e);
    }

    public static String GetMagicAttackEffect(AttackData d,String n){
        String e = "1";
        for (EffectInfo info : d.effect) {
            switch (info.name()){
                case "狂化I":e = BigDecimalUnit.add10(e,"0.3");break;
                case "暴走I":e = BigDecimalUnit.add10(e,"1.5");break;
            }
        }
        return BigDecimalUnit.mul10(n,e);
    }

    public static String GetPhysicsDefense(AttackData data){
        String k = BigDecimalUnit.mul10(data.p_def.getNow(),data.p_def_add.getNow());
        k = BigDecimalUnit.mul10(k,GetHurtRange(data));
        return k;
    }

    public static String GetMagicDefense(AttackData data){
        String k = BigDecimalUnit.mul10(data.m_def.getNow(),data.m_def_add.getNow());
        k = BigDecimalUnit.mul10(k,GetHurtRange(data));
        return k;
    }

    public static String GetPhysicsDefenseEffect(AttackData d,String n){
        String v = "1";
        for (EffectInfo info : d.effect) {
            switch (info.name()){
                case "物防I":
                case "防御I":v = BigDecimalUnit.add10("0.2",v);break;
                case "物防II":v = BigDecimalUnit.add10("0.3",v);break;
                case "物防III":
                case "防御III":v = BigDecimalUnit.add10("0.5",v);break;
                case "防御II":v = BigDecimalUnit.add10("0.4",v);break;
                case "毒II":
                // These two names lower the multiplier by 0.2 each, so several debuffs can push it
                // to zero or below.
                case "腐蚀I":v = BigDecimalUnit.sub(v,"0.2");break;
            }
        }
        return BigDecimalUnit.mul10(n,v);
    }

    public static String GetMagicDefenseEffect(AttackData d,String n){
        String v = "1";
        for (EffectInfo info : d.effect) {
            switch (info.name()){
                case "防御I":v = BigDecimalUnit.add10("0.2",v);break;
                case "防御II":v = BigDecimalUnit.add10("0.4",v);break;
                case "防御III":v = BigDecimalUnit.add10("0.5",v);break;
            }
        }
        return BigDecimalUnit.mul10(n,v);
    }

    public static String GetHurt(String attack,String defense,boolean critical,String hurt_add,Role role,Long mnq_id){
        // A negative difference, such as attack 50 against defense 80, is raised to the floor of 1
        // on the return line.
        String hurt = BigDecimalUnit.sub10(attack,defense);
        if (role==Role.PLAYER)
            hurt = BigDecimalUnit.mul10(hurt,BigDecimalUnit.add10("1",MyApp.playerData.getMonsterBook().getHurtAdd(mnq_id)));

        if (critical) {
            if (role==Role.PLAYER)PlayerUnit.SetPlayerStatistics("CriticalHit");
            // hurt_add is applied as a straight multiplier on the already-reduced damage.
            hurt = BigDecimalUnit.mul10(hurt_add, hurt);
        }
        return BigDecimalUnit.compare(hurt, "1") >= 0 ? hurt: "1";
    }
    //受伤效果计算
    public static String GetPhysicHurtEffect(String h, AttackData self, AttackData target){
        List<EffectInfo> effectInfoList = new ArrayList<>();
        for (EffectInfo info :
                self.effect) {
            switch (info.name()){
                case "狂化":
                case "暴走":
            }
        }
        // Effects are gathered first and removed afterwards.
        for (EffectInfo info :
                effectInfoList) {
            self.effect.remove(info);
        }
        effectInfoList.clear();

        // Multiplying by 1 routes the value through BigDecimalUnit before the floor of 1 is
        // applied, so shields start from at least 1.
        h = BigDecimalUnit.mul10("1",h);
        h = BigDecimalUnit.compare(h,"1")>=0?h:"1";

        for (EffectInfo info :
                target.effect) {
            switch (info.name()){
                case "护盾I":
                    // The list's add is passed as the callback so that ShieldI can mark entries;
                    // they are removed only after the loop, because removing from target.effect
                    // while the for-each walks it would disturb that iteration.
                    h = EffectHandlers.ShieldI(h,info,effectInfoList::add);
                    break;
            }
        }
        // A broken shield leaves the target.
        for (EffectInfo info :
                effectInfoList) {
            target.effect.remove(info);
        }
        effectInfoList.clear();
        return h;
    }

    //魔法受伤
    public static String GetMagicHurtEffect(String h, AttackData d_self, AttackData d_target){
        List<EffectInfo> effectInfoList = new ArrayList<>();
        for (EffectInfo info : d_self.effect) {
            switch (info.name()){
                case "狂化":
                case "暴走":
            }
        }
        // Same pipeline as the physical version, except that the floor of 1 is applied before the
        // self-effect removal loop.
        h = BigDecimalUnit.mul10("1",h);
        h = BigDecimalUnit.compare(h,"1")>=0?h:"1";

        for (EffectInfo info :
                effectInfoList) {
            d_self.effect.remove(info);
        }
        effectInfoList.clear();

        for (EffectInfo info :
                d_target.effect) {
            switch (info.name()){
                case "护盾I":
                    h = EffectHandlers.ShieldI(h,info,effectInfoList::add);
                    break;
            }
        }
        for (EffectInfo info :
                effectInfoList) {
            d_target.effect.remove(info);
        }
        effectInfoList.clear();
        return h;
    }

    private static void printPlayerLog(AttackData data,String s){
        if (data.role==Role.PLAYER)Unit.Print(data.name+":"+s);
    }

    public static String GetTechLimit(JsonArray array, int l){
        String n = "100";
        double k = 1.2;
        double v = 0.1;
        int a = 10;
        int d = 1;
        // The level walk multiplies n at levels 10, 20, 40, 70 and so on, because the gap grows by
        // 10 each time. The multiplier starts at 1.2 and then rises by 0.1, 0.11 and so on, so
        // level 25 gives n ≈ 100×1.2×1.3 = 156.
        for (int i=1;i<=l;i++){
            if (i%a==0){
                a += (d)*10;
                n = BigDecimalUnit.mul10(n,""+k);
                k+=v;
                v+=0.01;
                d++;
            }
        }
        // array holds the highest plane level and the data count reached at that level; earlier
        // levels take their counts from the stored plane records.
        int maxLevel = array.get(0).getAsInt();
        int maxData = array.get(1).getAsInt();
        double b = 1.1;
        double k_b = 0.2;
        for (int i=0;i<=maxLevel;i++){
            // k_b grows by half at each plane level and is added count+1 times because the inner
            // loop is inclusive. With maxLevel 0 and maxData 2, k_b = 0.3 is added 3 times, so b =
            // 2.0.
            k_b+=0.5*k_b;
            int k_a = i ==maxLevel?maxData:MyApp.daoSession.getPlaneAtDao().load((long) i).getData().size();
            for (int b2 = 0;b2<=k_a;b2++){
                b+=k_b;
            }
        }
        // Result is b × n × 1.2^l.
        return BigDecimalUnit.mul10(""+b,BigDecimalUnit.mul10(n,BigDecimalUnit.pow(1.2+"",""+l,10)));
    }

    public static boolean IsInMap(Point p){
        return IsInMap(p.x,p.y);
    }

    public static boolean IsInMap(int x,int y){
        return x<X&&x>=0&&y<Y&&y>=0;
    }

    public static AttrsUnit.AttackDirection GetDirection(Point origin,Point target){
        // Same column with a larger y is Top and with a smaller y is Bottom. Any other cell is
        // Left when its x is smaller and Right otherwise, which also covers the origin itself.
        if (target.x==origin.x&&target.y>origin.y)return AttrsUnit.AttackDirection.Top;
        else if (target.x==origin.x&&target.y<origin.y)return AttrsUnit.AttackDirection.Bottom;
        else if (target.x<origin.x)return AttrsUnit.AttackDirection.Left;
        else return AttrsUnit.AttackDirection.Right;
    }

    public static List<Point> GetTargetPoint(String range, Point origin){
        List<Point> points = new ArrayList<>();
        switch (range){
            case "获取一个目标":
                points.add(new Point(0,1));
                points.add(new Point(-1,0));
                points.add(new Point(1,0));
                points.add(new Point(0,-1));
                break;
            // The i != 0 && a != 0 test leaves out every offset on the origin's row or column,
            // giving 16 cells here and 36 for the three-cell case.
            case "获取两格内目标":
                for (int i = -2;i<=2;i++){
                    for(int a = -2;a<=2;a++){
                        if(i != 0&&a != 0) points.add(new Point(i,a));
                    }
                }
                break;
            case "获取三格内目标":
                for (int i = -3;i<=3;i++){
                    for(int a = -3;a<=3;a++){
                        if(i != 0&&a != 0) points.add(new Point(i,a));
                    }
                }
                break;
        }
        // Offsets become absolute cells, with no IsInMap check, and a range name that matches no
        // case returns an empty list.
        for (int a = 0;a<points.size();a++){
            Point p = points.get(a);
            points.set(a,new Point(p.x+origin.x,p.y+origin.y));
        }
        return points;
    }

    public static boolean TargetIsInRange(String type,
                                          AttackData self,
                                          AttackData target_data,
                                          int level){
        // True only when the target's cell is one of the cells SkillUnit reports for this skill
        // type and level.
        for (Point p :
                SkillUnit.GetSkillRange(self, type,level)) {
            if (p.x==target_data.p.x&&p.y==target_data.p.y) return true;
        }
        return false;
    }
}
