/*
 * Shows one pack item as a card in a dialog, runs the action chosen on that card, and can line up
 * cards of equipped items beside it for comparison. The dialog must be shown first, because
 * onCreate sets up the main container, and only then can setItem place the card. The card reports
 * button presses back through onButtonSelect. Each branch there changes the item or player data
 * through the goods and equipment helpers, then calls the listener so the caller can refresh. The
 * "对比" branch starts setCompare, which waits on a background thread for every card to have a
 * height and then positions them all on the UI thread.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.alter.AlterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.EquipmentUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;

import java.util.ArrayList;
import java.util.List;

public class PackItemView extends BaseDialog implements ViewListener.GoodsShowViewListener{
    private RelativeLayout main;
    private final ViewListener.PackItemViewListener listener;
    /**
     * When true, onButtonSelect returns before any branch, so the card's buttons do nothing.
     */
    private boolean preview;
    /**
     * The card for the item being shown; setCompareLayout later moves it left so the comparison
     * cards fit beside it.
     */
    private GoodsShowView now;
    private List<GoodsShowView>compares;
    /**
     * Shared top margin for all cards, so they line up in one row.
     */
    private int top;


    /**
     * The listener is called after each action that changes the item or player data, so the caller
     * can redraw its pack.
     */
    public PackItemView(Context context, ViewListener.PackItemViewListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packitem);
        Unit.SetDialog(getWindow());
        // main exists only after onCreate, which Dialog runs on the first show(), so show() must
        // come before setItem.
        main = findViewById(R.id.packitem_main);

        dismissID(R.id.packitem_main);
        this.preview=false;
    }

    public void setPreview(boolean preview) {
        this.preview=preview;
    }


    public void setItem(PackItem packItem) {
        now = new GoodsShowView(getContext(),packItem,this);
        Point size = now.getSize();
        main.addView(now);
        // Posting defers this until the card has been laid out, so now.getHeight() and
        // main.getHeight() hold real values. For example, size.x = 1080 gives leftMargin (1080 -
        // 360) / 2 = 360.
        now.post(() -> {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (size.x - size.x / 3) / 2;
            this.top = params.topMargin = (main.getHeight() - now.getHeight()) / 2;
            now.setLayoutParams(params);
        });
    }

    /**设置对比*/
    private void setCompare() {
        // Builds one card for each equipment slot that matches the shown item's equipment type
        // (looked up by its id) and that currently holds equipment. Empty slots get no card, so
        // compares may end up empty.
        compares=new ArrayList<>();
        this.top=(main.getHeight() - now.getHeight()) / 2;

        /*获取需要对比的index,循环添加*/
        for(int i:MyApp.playerData.getEquip().getPositionIndex(MyApp.daoSession.getEquipmentDao().load(now.getItem().getId()).getType())){

            if(MyApp.playerData.getEquip().getEquipment(i)!=null) {
                GoodsShowView goodsShowView = new GoodsShowView(getContext(), MyApp.playerData.getEquip().getEquipment(i), this);
                main.addView(goodsShowView);
                // Added invisible with wrap_content so it is measured before it is positioned,
                // without showing at a wrong spot first.
                goodsShowView.setVisibility(View.INVISIBLE);
                goodsShowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                compares.add(goodsShowView);
            }
        }

        // Polls off the UI thread until every comparison card reports a height above zero. With no
        // cards, the loop ends at once and only now is re-centred.
        new Thread(()-> {
            boolean can;
            do {
                can=true;
                for(GoodsShowView goodsShowView:compares) {
                    // Keeps the smallest centring margin, so the tallest card still fits. With
                    // main at 1000 and cards of 400 and 600, top ends as 200.
                    this.top=Math.min(top, (main.getHeight() - goodsShowView.getHeight()) / 2);
                    if(goodsShowView.getHeight()<=0){
                        can=false;
                        break;
                    }
                }

            }while (!can);
            // Layout params must change on the UI thread, so the layout step goes through the app
            // handler.
            MyApp.handler.post(this::setCompareLayout);
        }).start();
    }

    private void setCompareLayout() {

        // Centres the row of cards, assuming every card is as wide as now. With x = 1080, width
        // 300 and two comparison cards, left = (1080 - 900) / 2 = 90.
        int left=(now.getSize().x-now.getWidth()*(compares.size()+1))/2;
        /*添加layout*/
        for(GoodsShowView goodsShowView:compares){

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The card at index 0 gets 300 + 90 = 390 and the one at index 1 gets 690, so now sits
            // at 90 and the rest follow in slot order.
            params.leftMargin =now.getWidth()* (compares.indexOf(goodsShowView) +1)+left;
            params.topMargin=this.top;
            goodsShowView.setLayoutParams(params);
            goodsShowView.setVisibility(View.VISIBLE);
        }

        /*设置now*/
        RelativeLayout.LayoutParams now_params = (RelativeLayout.LayoutParams) now.getLayoutParams();
        now_params.leftMargin=left;
        now_params.topMargin=this.top;
        now.setLayoutParams(now_params);
    }


    @Override
    public void onButtonSelect(String text, PackItem item) {
        if(preview){
            return;
        }
        switch (text){
            case "使用": {
                // The amount comes from getGoodsNum, so a stack of more than one asks for a count
                // before anything is used.
                getGoodsNum(item, num -> {
                    GoodsUnit.UseResult useResult = GoodsUnit.Use(item, num);
                    switch (useResult){
                        // Has first redraws the card, then falls through so the status message is
                        // shown as for the other results.
                        case Has:
                            now.invalidate();
                        case WillFull:
                        case Failed:
                        case Full:
                            GoodsUnit.GoodUseStatusShow(useResult,getContext());
                            break;
                        // NoHas closes the dialog instead of showing a message. The top bar and
                        // listener are still updated below.
                        case NoHas:
                            dismiss();
                            break;
                    }

                    //使用后修改顶部栏
                    MyApp.topMenu.update();
                    listener.onButtonClick();


                });
                break;
            }


            case "锁": {
                item.setLock(!item.getLock());
                listener.onButtonClick();
                break;
            }


            case "回收": {

                // Recycling is blocked unless PackFull(1) reports Empty; packShowStr shows a toast
                // only for WillFull and Full.
                GoodsUnit.PackStatus packStatus = GoodsUnit.PackFull(1);
                if(packStatus!= GoodsUnit.PackStatus.Empty){
                    packShowStr(packStatus);
                    return;
                }
                String title="";
                String content="";
                // Only "技能书" and "装备" get a title and text. Any other type opens the dialog with
                // empty strings.
                switch (AttrsUnit.GoodsType[item.getType()]){
                    case "技能书":
                        boolean b = GoodsUnit.GetSkillHasIsLearn(item);
                        title="技能书回收";
                        content="是否回收技能书:";
                        content+=Unit.SetInfoNoBr(GoodsUnit.GetGoodsName(item.getId()),"#ff0000");
                        content+="?,";
                        content+=b?Unit.SetInfoNoBr("该技能已学习","#ffffff"):Unit.SetInfoNoBr("该技能未学习","#ff0000");

                        break;
                    case "装备":
                        title="装备回收";
                        content="是否回收";
                        content+=Unit.SetInfoNoBr(GoodsUnit.GetGoodsName(item),"ff0000");
                        content+="?";

                }
                AlterBuild.init(getContext())
                        .setTitleText(title)
                        .setContentText(
                                content
                        )
                        .setOkListener(view -> {
                            // Checked again on confirm, since the pack may have changed while the
                            // dialog was open.
                            GoodsUnit.PackStatus packStatus1 = GoodsUnit.PackFull(1);
                            if(packStatus1!= GoodsUnit.PackStatus.Empty){
                                packShowStr(packStatus1);
                                return;
                            }
                            switch (AttrsUnit.GoodsType[item.getType()]){
                                case "技能书":
                                    // For skill books the count is asked only after confirming.
                                    getGoodsNum(item,n ->{
                                        GoodsUnit.SkillRecover(item, n + "");
                                        listener.onButtonClick();
                                        dismiss();
                                    });
                                    break;
                                case "装备":
                                    // Equipment is recycled as one whole item, with no count
                                    // asked.
                                    GoodsUnit.EquipmentRecover(item);
                                    listener.onButtonClick();
                                    dismiss();
                                    break;
                            }
                        })
                        .setCancelListener(() -> {
                        })
                        .setOkText("回收")
                        .build();
                break;
            }




            case "装备": {
                // Wears or removes the item, then closes the dialog because the card no longer
                // matches the item's state.
                EquipmentUnit.WearOrTake(item);
                listener.onButtonClick();
                dismiss();
                break;
            }
            case "脱下": {

                MyApp.playerData.getEquip().takeEquip(item);
                listener.onButtonClick();
                dismiss();
                break;
            }
            case "学习": {
                // Learning uses exactly one, and the dialog stays open.
                GoodsUnit.Use(item, 1);
                MyApp.topMenu.update();
                listener.onButtonClick();

                break;
            }
            case "销毁": {
                // The count is asked first and then shown in the confirm text, e.g. name plus
                // "x3".
                getGoodsNum(item, i -> AlterBuild.init(getContext())
                        .setTitleText("道具销毁")
                        .setContentText("是否销毁"+Unit.SetInfoNoBr(GoodsUnit.GetGoodsName(item)+"x"+i ,"ff0000")+"?")
                        .setOkListener(view -> {
                            // Equipment is removed from the pack as a whole item; other goods
                            // subtract the chosen count by id.
                            if (AttrsUnit.GoodsType[item.getType()].equals("装备")) {
                                MyApp.playerData.getPack().remove(item);
                            } else {
                                GoodsUnit.Sub(item.getId(), i);
                            }
                            listener.onButtonClick();
                            dismiss();
                        })
                        .setCancelListener(() -> {
                        })
                        .setOkText("销毁")
                        .build());
                break;
            }
            case "对比": {
                setCompare();
                break;
            }
        }
    }

    /**
     * Statuses other than WillFull and Full show nothing.
     */
    private void packShowStr(GoodsUnit.PackStatus packStatus) {
        switch (packStatus) {
            case WillFull:
                Unit.Toast(getContext(), Unit.SetInfoNoBr("背包空间不足,请先清理背包", "ff0000"));
                break;
            case Full:

                Unit.Toast(getContext(), Unit.SetInfoNoBr("背包已满", "ff0000"));

                break;

        }
    }


    private void getGoodsNum(PackItem item, onGetNumListener onGetNumListener) {
        // A stack of exactly "1" skips the input dialog and passes 1 straight on.
        if(item.getNum().equals("1")){
            onGetNumListener.onGetNum(1);
            return;
        }
        // Opens an input dialog prefilled from the item's current count. Cancelling calls nothing,
        // so the action never runs.
        AlterBuild.init(getContext())
                .setTitleText("数量")
                .setModel(AlterUnit.Model.Input)
                .setContentText(Unit.RemoveLastZero(item.getNum(), 0))
                .setContentColor(Color.BLACK)
                .setCancelListener(() -> {
                })
                .setOkListener(view -> {
                    String str = ((TextView) view).getText().toString();
                    // Only plain digits within int range are accepted; anything else does nothing.
                    if(str.matches("^\\d+$") && BigDecimalUnit.compare(str, Integer.MAX_VALUE + "") <= 0) {
                        // For example, "12" calls back with 12, while "-1", "1.5" or "2147483648"
                        // leave the dialog without a callback.
                        onGetNumListener.onGetNum(Integer.parseInt(str));
                    }
                })
                .build();
    }



    /**
     * Callback that receives the count chosen in getGoodsNum.
     */
    private interface onGetNumListener{
        void onGetNum(int n);
    }

}
