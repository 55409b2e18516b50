/*
 * Reads the forge tables through MyApp.daoSession and answers questions about them for the forge
 * pages: enhancement, advancement, suit crafting, attribute replacement and synthesis. Most tables
 * are AttrsConvert rows found by a named index, whose data is a JSON array of row arrays read by
 * fixed column positions, so every getter depends on that column layout. Enhancement and
 * advancement rates are stored in hundredths of a percent and turned into coloured text for
 * display. It also computes how many levels a replacement can add and runs the polling thread that
 * refreshes forge pages.
 */
package com.example.bodymnq.forge;

import android.view.View;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.AttrsConvert;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.database.Synthesis;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class ForgeUnit {
    /**
     * 获取装备强化配置
     */
    public static AttrsConvert GetStrengthData() {
        // Each row is a JSON array read as column 0 the bonus, 1 the success rate, 2 the
        // level-drop rate, 3 the vanish rate and 4 the cost condition.
        return MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备强化"));
    }

    /**
     * 获取装备最大强化等级
     */
    public static int GetMaxStrength() {
        // Row i holds the bonus of level i and the cost and rates of going on to i+1; the last
        // row is the top level, whose bonus EquipmentUnit.Intensify still reads.
        return GetStrengthData().getData().size() - 1;
    }

    /**
     * 判断是否最大强化等级
     */
    public static boolean IsMaxStrength(int index) {
        // Only an exact match with the top level counts as max.
        return index == GetMaxStrength();
    }

    /**
     * 获取装备强化条件
     */
    public static JsonArray GetStrengthCondition(int index) {
        return GetStrengthData().getData().get(index).getAsJsonArray().get(4).getAsJsonArray();
    }

    /**
     * 获取装备强化增加值
     */
    public static String GetStrengthAdd(int index) {
        return GetStrengthData().getData().get(index).getAsJsonArray().get(0).getAsString();
    }

    /**
     * 获取装备成功率
     */
    public static int GetStrengthSuccessPro(int index) {
        return GetStrengthData().getData().get(index).getAsJsonArray().get(1).getAsInt();
    }

    /**
     * 获取装备失败掉级概率
     */
    public static int GetStrengthDownPro(int index) {
        return GetStrengthData().getData().get(index).getAsJsonArray().get(2).getAsInt();
    }

    /**
     * 获取装备失败消失概率
     */
    public static int GetStrengthDisappearPro(int index) {
        return GetStrengthData().getData().get(index).getAsJsonArray().get(3).getAsInt();
    }

    /**
     * 获取装备强化概率字符串
     */
    public static String GetStrengthPro(int index) {
        StringBuilder str = new StringBuilder();
        int successPro = GetStrengthSuccessPro(index);
        int downPro = GetStrengthDownPro(index);
        int disappearPro = GetStrengthDisappearPro(index);
        // Rates are in hundredths of a percent: a stored 2550 is divided to 25.5 before
        // RemoveLastZero formats it. The success part is always shown; each failure part is
        // appended after a comma only when its rate is non-zero.
        Unit.SetInfoNoBr(str, "成功率：" + Unit.RemoveLastZero(successPro / 100f + "", 2) + "%", "#ffffff");
        if (downPro != 0) {
            Unit.SetInfoNoBr(str, ",", "#ffffff");
            Unit.SetInfoNoBr(str, "失败掉级概率：" + Unit.RemoveLastZero(downPro / 100f + "", 2) + "%", "#ff0000");
        }
        if (disappearPro != 0) {
            Unit.SetInfoNoBr(str, ",", "#ffffff");
            Unit.SetInfoNoBr(str, "失败消失概率：" + Unit.RemoveLastZero(disappearPro / 100f + "", 2) + "%", "#000000");
        }
        return str.toString();
    }

    /**
     * 获取装备进阶配置
     */
    public static JsonArray GetAdvancedData() {
        // Rows are indexed by quality minus GetAdvancedLimitIndex; the getters read column 1 as
        // the condition, 2 as success, 3 as broken and 4 as drop rate.
        return MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备进阶")).getData();
    }

    /**
     * 获取装备进阶下限标识
     */
    public static int GetAdvancedLimitIndex() {
        // The first quality that can be advanced is the one just above 普通; if 普通 were 2 the limit
        // would be 3, so quality 3 reads row 0.
        return AttrsUnit.GetEquipmentStrength("普通") + 1;
    }

    /**
     * 获取装备进阶条件
     */
    public static JsonArray GetAdvancedCondition(int index) {
        index = index - GetAdvancedLimitIndex();
        return GetAdvancedData().get(index).getAsJsonArray().get(1).getAsJsonArray();
    }

    /**
     * 获取装备进阶成功概率
     */
    public static int GetAdvancedSuccessPro(int index) {
        index = index - GetAdvancedLimitIndex();
        return GetAdvancedData().get(index).getAsJsonArray().get(2).getAsInt();
    }

    /**
     * 获取装备进阶破碎概率
     */
    public static int GetAdvancedBrokenPro(int index) {
        index = index - GetAdvancedLimitIndex();
        return GetAdvancedData().get(index).getAsJsonArray().get(3).getAsInt();
    }

    /**
     * 获取装备进阶品质降低概率
     */
    public static int GetAdvancedDropPro(int index) {
        index = index - GetAdvancedLimitIndex();
        return GetAdvancedData().get(index).getAsJsonArray().get(4).getAsInt();
    }

    /**
     * 获取装备是否最高品质
     */
    public static boolean GetAdvancedIsMax(int index) {
        // Only the 绝世 quality counts as highest.
        return index == AttrsUnit.GetEquipmentStrength("绝世");
    }

    /**
     * 获取装备进阶概率字符串
     */
    public static String GetAdvancedProStr(int index) {
        index = index - GetAdvancedLimitIndex();
        StringBuilder str = new StringBuilder();
        int successPro = GetAdvancedSuccessPro(index + 2);
        int dropPro = GetAdvancedDropPro(index + 2);
        int brokenPro = GetAdvancedBrokenPro(index + 2);
        // The drop part is shown in red and the broken part in black, each only when its rate is
        // non-zero.
        Unit.SetInfoNoBr(str, "成功率：" + Unit.RemoveLastZero(successPro / 100f + "", 2) + "%", "#ffffff");
        if (dropPro != 0) {
            Unit.SetInfoNoBr(str, ",", "#ffffff");
            Unit.SetInfoNoBr(str, "失败品质降低概率：" + Unit.RemoveLastZero(dropPro / 100f + "", 2) + "%", "#ff0000");
        }
        if (brokenPro != 0) {
            Unit.SetInfoNoBr(str, ",", "#ffffff");
            Unit.SetInfoNoBr(str, "失败破碎概率：" + Unit.RemoveLastZero(brokenPro / 100f + "", 2) + "%", "#000000");
        }
        return str.toString();
    }

    /**
     * 获取装备套装属性打造条件
     */
    public static JsonArray GetSuitCondition() {
        // Only the first row of the 套装打造 data is used, as the single suit crafting condition.
        return MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("套装打造")).getData().get(0).getAsJsonArray();
    }

    /**
     * 获取属性替换配置
     */
    public static JsonArray GetReplaceData() {
        return MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("属性替换")).getData();
    }

    /**
     * 获取属性替换条件
     */
    public static JsonArray GetReplaceCondition(int index) {
        // Rows are [id, condition]; the first row whose id matches wins, and null comes back when
        // none does, so callers must handle null.
        JsonArray data = GetReplaceData();
        for (int i = 0; i < data.size(); i++) {
            JsonArray array = data.get(i).getAsJsonArray();
            int id = array.get(0).getAsInt();
            if (index == id) return array.get(1).getAsJsonArray();
        }
        return null;
    }

    /**
     * 获取属性替换配置中的所有id
     */
    public static List<Integer> GetReplaceIdList() {
        // Ids come back in row order, duplicates included.
        List<Integer> idList = new ArrayList<>();
        JsonArray data = GetReplaceData();
        for (int i = 0; i < data.size(); i++) {
            JsonArray array = data.get(i).getAsJsonArray();
            int id = array.get(0).getAsInt();
            idList.add(id);
        }
        return idList;
    }

    /**
     * 获取从最低品质到指定品质（含）的所有属性id
     *
     * @param index 装备品质序号
     */
    public static List<Integer> GetReplaceNowAllIdList(int index) {
        // Row i lists in column 1 the attribute ids of quality i, so the result joins qualities 0
        // to index; an index past the last row throws.
        JsonArray data = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备品质")).getData();
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i <= index; i++) {
            JsonArray array = data.get(i).getAsJsonArray().get(1).getAsJsonArray();
            for (int j = 0; j < array.size(); j++) {
                idList.add(array.get(j).getAsInt());
            }
        }
        return idList;
    }

    /**
     * 获取合成道具名称列表
     *
     * @param index 合成类型
     */
    public static JsonArray GetSynthesisNameList(int index) {
        JsonArray array = new JsonArray();
        // index is an int, so the raw where clause holds only a number. Names follow the query's
        // row order, and the array is empty when the type has no recipes.
        List<Synthesis> list = MyApp.daoSession.getSynthesisDao().queryRaw("where type=" + index);
        for (Synthesis synthesis : list) array.add(GoodsUnit.GetGoodsName(synthesis.getId()));
        return array;
    }

    /**
     * 获取道具合成条件
     *
     * @param id 合成道具id
     */
    public static JsonArray GetSynthesisCondition(Long id) {
        return MyApp.daoSession.getSynthesisDao().load(id).getCondition();
    }

    /**
     * 获取属性替换可加级的数量
     *
     * @param rebuild 背包中的装备
     */
    public static int GetAddNum(PackItem rebuild) {
        // equipPla holds the reached line at position 0 and the sign reached on that line at
        // position 1.
        JsonArray equipmentPage = rebuild.getEquipPla();
        int line = equipmentPage.get(0).getAsInt();
        int sign = equipmentPage.get(1).getAsInt();
        int rebuildSum = 0;
        int gold = 1;
        if (line != 0) {
            for (int i = 0; i <= line; i++) {
                int maxSign;
                if (i != line) {
                    PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(i + ""));
                    maxSign = planeAt.getData().size() - 1;
                } else {
                    maxSign = sign;
                }
                for (int j = 0; j < maxSign; j++) {
                    rebuildSum += gold;
                }
                gold++;
            }
        }
        int equipmentLevel = rebuild.getEquipLevel();
        int add = 1;
        // rebuildSum is added once for each of levels 0, 10, 20 and so on below equipLevel: level
        // 25 with the sum above gives 1 + 3*23 = 70, and level 0 gives 1.
        for (int i = 0; i < equipmentLevel; i++) {
            if (i % 10 == 0) add += rebuildSum;
        }
        return add;
    }

    /**
     * Polls every second and posts onUpdate to the main handler. The thread ends only once the
     * view is detached, GONE or its window is gone (the activity closed); INVISIBLE keeps it
     * running, and an interrupt only skips that wait.
     */
    public static void CreateUpdateThread(View view, ForgeListener.UpdateListener listener) {
        new Thread(() -> {
            while (true) {
                try {
                    // The check comes after each sleep, so the first post happens about a second
                    // after start.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // These view reads run on this background thread, while onUpdate itself runs on
                // the handler's thread.
                if (view == null || view.getParent() == null || view.getVisibility() == View.GONE || !view.isAttachedToWindow())
                    return;
                MyApp.handler.post(listener::onUpdate);
            }
        }).start();
    }
}
