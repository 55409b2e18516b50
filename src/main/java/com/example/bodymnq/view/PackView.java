/*
 * Manages the backpack page. It inflates the page into the root layout, hidden, and builds one
 * label per pack slot plus a locked label, filtered by the menu's current item. Any label tap,
 * menu selection or added slot triggers a full rebuild, and while the page is visible a background
 * thread posts a rebuild every second. The menu's one-key recycle entry first checks that
 * recovered goods can fit in the pack, then recycles flagged equipment and skill books before
 * rebuilding.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.ad.ADUnit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.alter.AlterUnit;
import com.example.bodymnq.attack.AttackListener;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;

import java.util.ArrayList;
import java.util.List;

public class PackView implements AttackListener.MenuListener {
    private final Activity activity;
    private final Menu menu;
    private final TextView packNum;
    private final ConstraintLayout page;
    private final LinearLayout[]items;
    private final List<PackLab>labs;
    // 每次显示的编号，旧的刷新线程见到更新的编号即停
    private volatile int shown;
    public PackView(Activity activity, ConstraintLayout rootLayout){
        page=activity.getLayoutInflater().inflate(R.layout.pack,null)
                .findViewById(R.id.pack_page);
        // The page is added hidden; callers show it through setVisibility, which rebuilds it
        // first.
        rootLayout.addView(page);
        page.setVisibility(View.GONE);
        ViewUnit.SetLayoutParams(rootLayout,page);
        menu=page.findViewById(R.id.pack_menu);
        packNum=page.findViewById(R.id.pack_num);
        this.activity=activity;
        items= new LinearLayout[]{page.findViewById(R.id.pack_l1),
                page.findViewById(R.id.pack_l2),
                page.findViewById(R.id.pack_l3),
                page.findViewById(R.id.pack_l4),
                page.findViewById(R.id.pack_l5),
                page.findViewById(R.id.pack_l6)};
        labs=new ArrayList<>();
        menu.setListener(this);
        update();
    }
    /**
     * Rebuilds every label. Under "装备" or "道具", matching items are packed into the earliest labels
     * through filled. filled never exceeds i, so labs.get always hits a label already created.
     */
    private void update(){
        for(LinearLayout layout:items){
            layout.removeAllViews();
        }
        labs.clear();
        int filled =0;
        for(int i = 0; i< MyApp.playerData.getPackMax(); i++){
            // Tapping any label rebuilds the whole page.
            PackLab lab=new PackLab(activity, view -> update());
            labs.add(lab);
            if(i<MyApp.playerData.getPack().size()){
                PackItem item=MyApp.playerData.getPack().get(i);
                switch (menu.getItem()){
                    // Under 全部, label i shows pack item i, so items keep their pack order and
                    // position.
                    case "全部":
                        lab.setItem(item);
                        break;
                    case "装备":
                        if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                            labs.get(filled++).setItem(item);
                        }
                        break;
                    case "道具":
                        if(!AttrsUnit.GoodsType[item.getType()].equals("装备")){
                            labs.get(filled++).setItem(item);
                        }
                        break;
                }
            }
            // Label i goes into row i % 6, spreading slots round-robin over the six rows.
            items[i%items.length].addView(lab);
        }
        addLockPackItem();
        // Shows count over capacity; for example, 12 items in 30 slots reads 12/30.
        packNum.setText(MyApp.playerData.getPack().size()+"/"+MyApp.playerData.getPackMax());
    }

    public void setVisibility(int visibility) {
        if(visibility==View.VISIBLE){
            update();
            // The counter is raised before the thread starts, so any older thread sees a different
            // number on its next tick and ends.
            int n = ++shown;
            // While shown, the page is refreshed every second on the handler. The thread ends on
            // the first tick after the page is GONE or a newer call with VISIBLE started its own.
            new Thread(() -> {
                while (true){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only printed; the checks below still run.
                        e.printStackTrace();
                    }
                    if(page.getVisibility()== View.GONE || n != shown){
                        break;
                    }
                    MyApp.handler.post(this::update);
                }
            }).start();
        }
        page.setVisibility(visibility);
    }

    private void addLockPackItem() {
        // The locked label opens an ad prompt. OK shows the ad only when PackCanWatch allows it,
        // and otherwise returns without one.
        PackLab l=new PackLab(activity,view ->
                AlterBuild.init(activity)
            .setModel(AlterUnit.Model.AdPack)
            .setTitleText("开启包裹")
            .setContentText(MyApp.playerData.getAdInfo().GetPackADStr())
            .setOkListener(view1 -> {
                if(!MyApp.playerData.getAdInfo().PackCanWatch()){
                    return;
                }
                ADUnit.ShowAd(activity,ADUnit.AD_PACK_NUM);
            })
            .setCancelListener(() -> {

            }).setOkText(MyApp.playerData.getAdInfo().GetWatchStr(MyApp.playerData.getAdInfo().PackCanWatch())).build()
        );
        l.setStatus(PackLab.LOCK);
        // It is placed at index packMax, the slot right after the last real label in round-robin
        // order.
        items[MyApp.playerData.getPackMax()%items.length].addView(l);
    }
    @Override
    public void onSelect(int index, String item) {
        if(item.equals("一键回收")){
            // The first pass takes the largest count any single item could yield on recovery, and
            // PackFull judges the free space from that number.
            int maxGetNum=0;
            for(int i = 0; i< MyApp.playerData.getPack().size(); i++){
                PackItem packItem=MyApp.playerData.getPack().get(i);
                // Rejected items step i back, so the same index is read again.
                if(!GoodsUnit.CheckPack(packItem)){
                    i--;
                    continue;
                }
                maxGetNum=Math.max(maxGetNum,GoodsUnit.GetRecoverCanGetGoodsNum(packItem));
            }
            GoodsUnit.PackStatus status=GoodsUnit.PackFull(maxGetNum);
            // Any status other than Empty stops the recycle. Full and WillFull show a red toast;
            // other statuses stop it without a message.
            if(status!= GoodsUnit.PackStatus.Empty){
                switch (status){
                    case Full:
                        Unit.Toast(activity,Unit.SetInfoNoBr("背包已满","ff0000"));
                        break;
                    case WillFull:
                        Unit.Toast(activity,Unit.SetInfoNoBr("背包空间不足,请先清理背包","ff0000"));
                }
                return;
            }
            for(int i = 0; i< MyApp.playerData.getPack().size(); i++){
                PackItem packItem=MyApp.playerData.getPack().get(i);
                boolean r=false;
                switch (AttrsUnit.GoodsType[packItem.getType()]){
                    case "装备":
                        // Equipment is recycled only if the auto setting for its strength rank is
                        // on and the item is unlocked. Skill books are recycled with their whole
                        // count.
                        if(MyApp.playerData.getAutoSetting().getEquipmentRecover().get(packItem.getEquipmentData().getStrength()).getAsBoolean()
                        &&!packItem.getLock()){
                            r=GoodsUnit.EquipmentRecover(packItem);
                        }
                        break;
                    case "技能书":
                        r=GoodsUnit.SkillRecover(packItem,packItem.getNum());
                        break;
                }
                // A successful recovery steps i back, so the same index is checked again.
                if(r){
                    i--;
                }
            }
        }
        // This runs for every menu item, so choosing a filter simply rebuilds the page with it.
        update();
    }

    public void addPackNum(){
        // One more slot: update adds a label and the locked label moves one slot along.
        MyApp.playerData.setPackMax(MyApp.playerData.getPackMax()+1);
        update();
    }
}
