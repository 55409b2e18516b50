/*
 * A dialog that lists every stored map in three columns and lets the player switch to a selected
 * map. nowId holds the selection, starting at the player's last map, and each label's callback
 * deselects the previously chosen label so only one stays selected. Joining removes every monster
 * from the screen and from the shared target list, then stores the new map as the player's last
 * map.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.database.MapInfo;

import java.util.ArrayList;
import java.util.List;

public class MapView extends BaseDialog {
    private TextView join;
    private LinearLayout[] layouts;
    /**
     * Null means no map is selected.
     */
    private Long nowId;

    public MapView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        dismissID(R.id.map_main,R.id.map_bg);
        Unit.SetDialog(getWindow());
        join= findViewById(R.id.map_jion);
        layouts = new LinearLayout[]{findViewById(R.id.map_names_l1),findViewById(R.id.map_names_l2),findViewById(R.id.map_names_l3)};
        init();
    }

    private void init(){
        nowId = MyApp.playerData.getLastMap();
        int index = 0;
        for (MapInfo info : MyApp.daoSession.getMapInfoDao().loadAll()){
            MapViewLab mapViewLab = new MapViewLab(getContext(), info.getId(), v -> {
                // deselect the previously selected map
                if (v.isSelected() && nowId != null){
                    boolean find = false;
                    for (LinearLayout layout : layouts) {
                        for (int i = 0; i < layout.getChildCount(); i++) {
                            MapViewLab m = (MapViewLab) layout.getChildAt(i);
                            if (m.getMapID().equals(nowId)) {
                                m.setSelected(false);
                                m.invalidate();
                                find = true;
                                break;
                            }
                        }
                        // Stops at the first match, since only one label can carry the old id.
                        if (find){
                            break;
                        }
                    }
                }
                nowId = v.isSelected() ? v.getMapID() : null;
            });
            // Round-robin columns: maps 0, 1, 2 go to columns 1, 2, 3 and map 3 starts again at
            // column 1.
            layouts[index % layouts.length].addView(mapViewLab);
            index++;
        }
        join.setOnClickListener(v -> join());
    }

    private void join(){
        // With no selection, or the current map selected, the tap does nothing and the dialog
        // stays open.
        if (nowId == null){
            return;
        }
        if (nowId.equals(MyApp.playerData.getLastMap())){
            return;
        }
        // Monsters are collected first and removed in a second loop, so MyApp.targets is not
        // changed while the first loop iterates it.
        List<AttackData> list = new ArrayList<>();
        for (AttackData data : MyApp.targets){
            if (data.role == AttackUnit.Role.MONSTER){
                list.add(data);
                data.lab.Wait();
            }
        }
        for (int i = 0;i < list.size();i++){
            AttackData data = list.get(i);
            ((RelativeLayout) data.lab.getParent()).removeView(data.lab);
            MyApp.targets.remove(list.get(i));
        }
        MyApp.playerData.setLastMap(nowId);
        dismiss();
    }
}
