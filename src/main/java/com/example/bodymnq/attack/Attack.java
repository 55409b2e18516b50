/*
 * Runs one unit's attack by having its skill holder try a skill, and plans a step-by-step grid
 * path toward a target. The three Attack overloads all end in the one taking noRetry. On failure
 * it pauses, records the skill as failed, draws another id from data.skill and calls itself again.
 * On success it clears the failure record and shows the skill name, and for the player it also
 * raises 技巧 and that skill's progress. GetMovePath grows a path one cell at a time through
 * MovePath, which tries the four offsets from GetMovePathDirection in order.
 */
package com.example.bodymnq.attack;

import android.graphics.Point;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.skill.SkillUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 攻击过程类
 */
public class Attack {


    /**
     * 攻击 使用随机技能
     *
     * @param data 攻击目标
     */
    public static void Attack(AttackData data) {
        // The skill id comes from data.skill.getSkillID(), and retrying stays on.
        Attack(data, data.skill.getSkillID());
    }


    /**
     * 攻击 使用指定技能
     *
     * @param data    攻击目标
     * @param skillId 需要使用的技能
     */
    public static void Attack(AttackData data, Long skillId) {
        Attack(data, skillId, false);
    }

    /**
     * 攻击 使用指定技能，失败时换用随机技能重试
     *
     * @param data    攻击目标
     * @param skillId 需要使用的技能
     * @param noRetry 失败时是否直接返回而不重试
     */
    public static void Attack(AttackData data, Long skillId, boolean noRetry) {

        // Everything below depends on this flag: false means the skill could not be used with this
        // data.
        boolean result = data.skill.setUse(skillId, data);


        // The player's 技巧 and progress rewards are given only for a skill that was actually used.
        if (data.role == AttackUnit.Role.PLAYER && result) PlayerAttackCom(skillId);

        if (!result) {
            if (noRetry) {
                return;
            }
            try {
                // Blocks the calling thread for 100 ms before the next skill is drawn.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The failure is recorded before getSkillID runs, so the next draw sees an updated
            // failure record.
            data.skill.addFailed(skillId);
            skillId = data.skill.getSkillID();

            // Retries recurse with noRetry false, so this call returns only after some skill is
            // used.
            Attack(data, skillId);
        } else {
            // After a success the failure record is emptied, so later draws start fresh.
            data.skill.clearFailed();
            SkillUnit.ShowSkillName(skillId, data);
        }
    }

    /**
     * 玩家部分攻击公共部分
     *
     * @param skillId 需要攻击的技能ID
     */
    private static void PlayerAttackCom(Long skillId) {
        // Gives a decimal string in [0.02, 0.22); for example nextDouble 0.5 gives 0.5 * 0.2 +
        // 0.02 = 0.12. The same string is then added to the battle stat and to the stored player
        // data.
        String value = "" + (new Random().nextDouble() * 0.2 + 0.02);
        AttrsUnit.SetAttackAttrsValue("技巧", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.All, value, Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("技巧", value, Unit.ComFlag.Add);
        // Only the first skill with a matching id gets "1" progress; the loop then stops.
        for (int i = 0; i < MyApp.playerData.getSkill().size(); i++) {
            if (skillId.equals(MyApp.playerData.getSkill().get(i).getId())) {
                MyApp.playerData.getSkill().get(i).addProgress("1");
                break;
            }
        }
    }

    /**
     * 查找目标移动路径
     *
     * @param lab    我方位置标签
     * @param target 对方位置标签
     * @return 移动路径集合
     */
    public static List<Point> GetMovePath(Point lab, Point target) {
        // The start cell is put in first so MovePath treats it as visited, and it is removed
        // before any return.
        List<Point> paths = new ArrayList<>();
        paths.add(lab);
        while (true) {
            // 查找下一步
            Point path = MovePath(paths.get(paths.size() - 1), paths, target);
            // With no next step, both branches drop the start cell and return what was found so
            // far; the result is empty if the unit cannot leave its cell.
            if (path == null) {
                // 判断最后一格是否为目标
                if (paths.get(paths.size() - 1).equals(target)) {
                    paths.remove(0);
                    return paths;
                }
                // 判断无法寻路后移除相对位置不动
                paths.remove(0);
                return paths;
            }
            // The target is added as the last element, so a finished path ends on the target's
            // cell.
            if (path.equals(target)) {
                paths.remove(0);
                paths.add(path);
                return paths;
            } else {
                paths.add(path);
            }
        }
    }

    /**
     * 往下查找
     *
     * @param path    当前查找的开始点
     * @param paths   路径集合
     * @param targets 目标坐标
     * @return 返回查找到的结果
     */
    private static Point MovePath(Point path, List<Point> paths, Point targets) {


        // Greedy search with no backtracking: the first usable offset wins, and a dead end ends
        // the path.
        for (Point p : GetMovePathDirection(path, targets)) {
            int x = path.x + p.x;
            int y = path.y + p.y;

            if (!AttackUnit.IsInMap(x, y)) continue;

            Point point = new Point(x, y);

            if (paths.contains(point)) continue;


            // The target is checked before occupancy, so its cell counts even though a unit stands
            // on it.
            if (targets.equals(point)) return point;

            // Cells holding another unit are skipped.
            if (AttackUnit.GetAttackData(x, y) != null) continue;

            return point;

        }

        return null;
    }

    /**
     * 获取当前方向偏移量计算 Point
     *
     * @param path    当前标签坐标
     * @param targets 目标方向关系
     * @return 方向移动偏移量
     */
    public static Point[] GetMovePathDirection(Point path, Point targets) {
        // A vertical difference outranks a horizontal one. For example, from (2,2) to (5,4) the y
        // test fires first, so the order is (0,1), then (1,0), then (0,-1), then (-1,0), with y
        // growing downward as the 下 branch shows.
        if (targets.y > path.y) {
            // 下
            return new Point[]{new Point(0, 1), new Point(1, 0), new Point(0, -1), new Point(-1, 0)};
        } else if (targets.y < path.y) {
            // 上
            return new Point[]{new Point(0, -1), new Point(-1, 0), new Point(0, 1), new Point(1, 0)};
        } else if (targets.x > path.x) {
            // 右
            return new Point[]{new Point(1, 0), new Point(0, -1), new Point(-1, 0), new Point(0, 1)};
        } else {
            // 左
            return new Point[]{new Point(-1, 0), new Point(0, 1), new Point(1, 0), new Point(0, -1)};
        }
    }
}
