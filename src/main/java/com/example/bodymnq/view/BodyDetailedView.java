/*
 * Shows a detail dialog for one item of the player's data, chosen by `menu` and `id`, and keeps it
 * current while it is open. `getData` picks the backing object, and every query on it goes through
 * `callMethod` by method name. `init` builds either the unlocked view (progress bar, attributes,
 * conditions and, for "器材", create rows) or the locked view (conditions only). A daemon thread
 * then posts `update` once a second. `update` either rebuilds everything when the level has
 * changed or recolours and retexts the existing rows, found by their index tags.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.body.BodyUnit;
import com.example.bodymnq.customcontrol.Progress;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BodyDetailedView extends BaseDialog{
    private TextView name;
    private TextView num;
    private TextView up;
    private TextView speed;
    private Button sub;
    private ConstraintLayout createLayout;
    private Button add;
    private TextView create;
    private TextView createNum;
    private TextView lock;
    private Progress progress;
    private TextView time;
    private ConstraintLayout lockLayout;
    private TextView explain;

    /**
     * Each pair is two columns; row i goes into column i%2, so indices 0, 2, 4… fill the first
     * column and 1, 3, 5… the second.
     */
    private LinearLayout[] createLayouts;
    private LinearLayout[] conditionLayouts;
    private LinearLayout[] attrsLayouts;

    /**
     * Object returned by `MyApp.playerData` for the current menu; every reflective query is
     * invoked on it.
     */
    private Object data;

    /**
     * Kept boxed as Long because `callMethod` looks methods up by runtime argument classes, so
     * targets must declare a `Long` parameter.
     */
    private final Long id;
    private final String menu;
    private final Activity activity;

    private JsonArray attrs;
    private JsonArray condition;
    private JsonArray createData;

    /**
     * Level cached at the last build; `update` compares it with the live value to decide between a
     * rebuild and an in-place refresh.
     */
    private int level;

    public BodyDetailedView(Context context,long id,String menu,Activity activity){
        super(context);
        this.id=id;
        this.menu=menu;
        this.activity=activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_detailed);

        Unit.SetDialog(getWindow());
        dismissID(R.id.body_detailed_main);

        name=findViewById(R.id.body_detailed_name);
        num=findViewById(R.id.body_detailed_num);
        up=findViewById(R.id.body_detailed_up);
        speed=findViewById(R.id.body_detailed_speed);
        sub=findViewById(R.id.body_detailed_sub);
        createLayout=findViewById(R.id.body_detailed_create_layout);
        add=findViewById(R.id.body_detailed_add);
        create=findViewById(R.id.body_detailed_create);
        createNum=findViewById(R.id.body_detailed_createnum);
        lock=findViewById(R.id.body_detailed_lock);
        progress=findViewById(R.id.body_detailed_progress);
        time=findViewById(R.id.body_detailed_time);
        lockLayout=findViewById(R.id.body_detailed_locklayout);
        explain=findViewById(R.id.body_detailed_explain);

        createLayouts=new LinearLayout[]{findViewById(R.id.body_detailed_create_l1),findViewById(R.id.body_detailed_create_l2)};
        conditionLayouts=new LinearLayout[]{findViewById(R.id.body_detailed_co_l1),findViewById(R.id.body_detailed_co_l2)};
        attrsLayouts=new LinearLayout[]{findViewById(R.id.body_detailed_att_l1),findViewById(R.id.body_detailed_att_l2)};

        // `init` must come after every `findViewById` above, since it wires listeners and fills
        // these views straight away.
        init();
    }
    private void init(){
        // `data` must be set before any `callMethod` below, which dereferences it.
        getData();

        // Wakes every second and posts `update` through `MyApp.handler`; it ends on the first tick
        // after the dialog stops showing. An interrupt is only logged and the loop carries on.
        Thread thread=new Thread(()-> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isShowing()) {
                    break;
                }
                MyApp.handler.post(this::update);
            }
        });
        // Daemon, so this loop does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
        speed.setOnClickListener(view -> BodyUnit.SpeedEvent(activity,id,data,()->{},speed));
        // Shows remaining time as max minus current progress. For example, max 60 and progress 45
        // pass 15 to `Unit.TimeToStr`.
        progress.setListener(p-> time.setText(Unit.TimeToStr(BigDecimalUnit.sub(progress.getMax(),p),0)));
        up.setOnClickListener( view -> callMethod(data,"levelStart",id,up,progress));

        // `callMethod` returns null on failure, and `""+null` is "null", so a failed lookup makes
        // `parseInt` throw here. A negative level means locked.
        level= Integer.parseInt(""+callMethod(data,"getLevel",id));

        lock.setOnClickListener(view -> callMethod(data,"levelStart",id,up,progress));
        up.setOnClickListener(view -> BodyUnit.LevelEvent(data,id,speed,menu,up,progress,create,this::update,activity));

        switch (menu){
            case "器材":
            {
                BodyUnit.InitCreateView(createLayout,num,data,id,sub,add,createNum,progress,create,this::update,menu);
                break;
            }
            case "贩卖机":
            {
                explain.setVisibility(View.VISIBLE);
                explain.setText(""+callMethod(data,"getExplain",id));
                break;
            }
        }

        name.setText(""+ callMethod(data,"getShowName",id));

        if(level>=0){
            lockLayout.setVisibility(View.GONE);
            BodyUnit.InitProgress(data,id,progress,createNum,speed,up,menu,create);
            // A no-op click listener makes the inner panel clickable, so taps inside it are
            // consumed there and do not reach the parent's click handling.
            findViewById(R.id.body_detailed_second).setOnClickListener(view -> {});
            setDetailedData();
            initLab();
        }else {
            if(Boolean.parseBoolean(""+callMethod(data,"isCanLevel",id))){
                // Green lock text when the unlock conditions are already met.
                lock.setTextColor(0xFF00FF00);
            }
            up.setText("解锁");
            initLock();
        }
    }
    private void initLab(){
        // Three attributes, for example, put rows 0 and 2 in the first column and row 1 in the
        // second.
        for (int i=0;i<attrs.size();i++){
            JsonObject jo=getAttrsStr(i);
            attrsLayouts[i%2].addView(getText(jo.get("text").getAsString(),jo.get("color").getAsInt()));
        }
        for (int i=0;i<condition.size();i++){
            JsonObject jo=getConditionStr(i);
            TextView textView=getText(jo.get("text").getAsString(),jo.get("color").getAsInt());
            // The tag stores the row's index into `condition`, which `update` and `updateLock` use
            // to re-query that row.
            textView.setTag(i);
            conditionLayouts[i%2].addView(textView);
        }
        if(menu.equals("器材")){
            for (int i=0;i<createData.size();i++){
                JsonObject jo=getCreate(i,true);
                TextView textView=getText(jo.get("text").getAsString(),jo.get("color").getAsInt());
                textView.setTag(i);
                createLayouts[i%2].addView(textView);
            }
            // Runs only after the create rows exist; `getCreate` reads the quantity from
            // `createNum`'s tag.
            BodyUnit.SetCreateView(getStatus(),createNum,id,createLayout,num,create);
        }
    }
    // Reflectively calls the method named args[1] on args[0], passing the remaining args
    private Object callMethod(Object... args) {
        // Assumes args[0] is the target and args[1] the method name, so at least two args are
        // needed. `getMethod` matches the exact runtime classes of the remaining args, and a null
        // extra arg would throw here.
        Class[] classes = new Class[args.length - 2];
        Object[] objects = new Object[args.length - 2];
        for (int i = 2; i < args.length; i++) {
            classes[i - 2] = args[i].getClass();
            objects[i - 2] = args[i];
        }
        try {
            Method method = args[0].getClass().getMethod(args[1] + "", classes);
            return method.invoke(args[0], objects);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    private int getColor(String name){
        // Maps an attribute name to an ARGB text colour; any other name is black.
        switch (name){
            case "力量":return 0xFFFF0000;
            case "金币":return 0xFFFFAE00;
            case "精神力":return 0xFF00F6FF;
            case "技巧":return 0xFFDE00FF;
        }
        return 0xFF000000;
    }
    private TextView getText(String t,int color) {
        TextView textView = new TextView(getContext());
        textView.setText(t);
        textView.setTextColor(color);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(10);
        return textView;
    }
    private void update(){
        getData();
        boolean update;
        // True when the level is unchanged. An unchanged level of -1 means still locked, so only
        // the lock conditions are refreshed.
        update=level==Integer.parseInt(""+callMethod(data,"getLevel",id));
        if(update&&level==-1){
            updateLock();
            return;
        }
        name.setText(""+ callMethod(data,"getShowName",id));
        if(!update){
            // The level changed (for example, just unlocked or levelled up), so all three column
            // pairs are emptied and rebuilt from fresh data.
            LinearLayout[][] linearLayouts=new LinearLayout[][]{createLayouts,attrsLayouts,conditionLayouts};
            level= Integer.parseInt(""+callMethod(data,"getLevel",id));
            for (int i=0;i<linearLayouts.length;i++) {
                for (LinearLayout ll : linearLayouts[i]) {
                    ll.removeAllViews();
                }
            }
            // 刚解锁时去掉锁；按新等级重读属性与条件
            lockLayout.setVisibility(View.GONE);
            up.setText("升级");
            setDetailedData();
            initLab();
        }else {
            // Same level: existing rows are updated in place by their index tags. No rows are
            // added or removed, so the row counts are assumed not to change.
            LinearLayout[][] linearLayouts=new LinearLayout[][]{createLayouts,conditionLayouts};
            for (int i=0;i<linearLayouts.length;i++){
                // Create rows exist only for "器材", so index 0 (`createLayouts`) is skipped for
                // other menus.
                if(i==0&&!menu.equals("器材")) continue;
                for(LinearLayout ll:linearLayouts[i]){
                    for (int j = 0; j < ll.getChildCount(); j++) {
                        TextView textView=(TextView) ll.getChildAt(j);
                        int tag= Integer.parseInt(""+textView.getTag());
                        JsonObject jo;
                        switch (i){
                            // Passes `zero` false, so rows show the current quantity rather than
                            // the 0 used when first built.
                            case 0:jo=getCreate(tag,false);break;
                            default:jo=getConditionStr(tag);break;
                        }
                        textView.setText(jo.get("text").getAsString());
                        textView.setTextColor(jo.get("color").getAsInt());
                    }
                }
            }
            BodyUnit.SetProgress(data,getStatus(),progress,speed,up,id);
            switch (menu){
                case "器材":BodyUnit.SetCreateView(getStatus(),createNum,id,createLayout,num,create);break;
                case "贩卖机":explain.setText(""+callMethod(data,"getExplain",id));break;
            }
        }
    }
    private BodyUnit.Status getStatus(){
        // Round-trips the reflective result through a Gson tree to convert it to
        // `BodyUnit.Status`, whatever its declared type.
        return MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(data,"getStatus",id)), BodyUnit.Status.class);
    }
    private void getData(){
        // Any other menu value leaves `data` unchanged, which is null on the first call.
        switch (menu){
            case "器材":data= MyApp.playerData.getAppa();return;
            case "贩卖机":data=MyApp.playerData.getVm();return;
            case "环境":data=MyApp.playerData.getEnvironment();return;
        }
    }
    private void setDetailedData(){
        attrs=MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(data,"getAttrs",id)),JsonArray.class);
        // At max level there is nothing to meet, so no condition rows are built.
        if (Boolean.parseBoolean(""+callMethod(data,"isMaxLevel",id)))
            condition=new JsonArray();
        else
            condition=MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(data,"getCondition",id)),JsonArray.class);

        if(menu.equals("器材")){
            // Create data exists only for "器材"; every reader of `createData` sits behind the same
            // menu check.
            createData=MyApp.playerData.getAppa().getCreate(id);
        }
    }

    private void initLock(){
        // Locked view: builds only condition rows, tagged by index like those in `initLab`, so
        // `updateLock` can refresh them.
        condition=MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(data,"getCondition",id)),JsonArray.class);
        for (int i=0;i<condition.size();i++){
            JsonObject jo=getConditionStr(i);
            TextView textView=getText(jo.get("text").getAsString(),jo.get("color").getAsInt());
            textView.setTag(i);
            conditionLayouts[i%2].addView(textView);
        }
    }
    private void updateLock(){
        condition=MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(data,"getCondition",id)),JsonArray.class);
        for (LinearLayout ll:conditionLayouts){
            for (int i=0;i<ll.getChildCount();i++){
                TextView textView=(TextView) ll.getChildAt(i);
                int tag= Integer.parseInt(""+textView.getTag());
                JsonObject jo=getConditionStr(tag);
                textView.setText(jo.get("text").getAsString());
                textView.setTextColor(jo.get("color").getAsInt());
            }
        }
    }

    private JsonObject getAttrsStr(int i){
        JsonObject result=new JsonObject();
        // Each entry is an array whose element 0 indexes `AttrsUnit.Attrs` and element 1 is the
        // value string.
        JsonArray ja=attrs.get(i).getAsJsonArray();
        String name= AttrsUnit.Attrs[ja.get(0).getAsInt()];
        result.addProperty("text",name+":"+BodyUnit.GetAttrsStr(name,ja.get(1).getAsString()));
        result.addProperty("color",getColor(name));
        return result;
    }
    private JsonObject getConditionStr(int i){
        JsonObject result=new JsonObject();
        JsonArray ja=condition.get(i).getAsJsonArray();
        String name=AttrsUnit.Attrs[ja.get(0).getAsInt()];
        JsonObject jo;
        // A "持续时间" entry shows the name and required value only, passing a map that relabels it
        // "升级时间". Other entries show now/required.
        if(name.equals("持续时间")){
            JsonObject data=new JsonObject();
            data.addProperty(name,"升级时间");
            jo = AttrsUnit.GetConditionStr(ja, data);
            result.addProperty("text",jo.get("name").getAsString()+jo.get("co").getAsString());
        }else {
            jo = AttrsUnit.GetConditionStr(ja);
            result.addProperty("text", jo.get("name").getAsString() + jo.get("now").getAsString() + "/" + jo.get("co").getAsString());
        }
        // Black when the requirement is met, grey otherwise.
        result.addProperty("color",jo.get("has").getAsBoolean()?0xFF000000:0xFF767676);
        return result;
    }
    private JsonObject getCreate(int i,boolean zero){
        JsonObject result=new JsonObject();
        JsonArray ja=createData.get(i).getAsJsonArray();
        String name=AttrsUnit.Attrs[ja.get(0).getAsInt()];
        // `createNum`'s tag must serialise to an object with a "num" field; `BodyUnit` is expected
        // to keep it set.
        JsonObject tag= MyApp.gson.fromJson(MyApp.gson.toJsonTree(createNum.getTag()),JsonObject.class);
        String n=tag.get("num").getAsString();
        // Quantities below 1 are raised to 1. For example, a tag num of "0" becomes "1", so the
        // rows show the cost of at least one unit.
        if(BigDecimalUnit.compare(n,"1")<0) n="1";
        JsonObject jo;
        if(!name.equals("持续时间")){
            // With `zero` true (the first build), "0" is passed instead of the quantity.
            jo=AttrsUnit.GetConditionStr(ja,zero?"0":n);
            result.addProperty("text",jo.get("name").getAsString()+jo.get("now").getAsString()+"/"+jo.get("co").getAsString());
        }else {
            JsonObject data=new JsonObject();
            data.addProperty(name,"制造时间");
            // The duration row always uses the clamped quantity, whatever `zero` is, and is
            // labelled "制造时间".
            jo = AttrsUnit.GetConditionStr(ja,n,data);
            result.addProperty("text",jo.get("name").getAsString()+jo.get("co").getAsString());
        }
        result.addProperty("color",jo.get("has").getAsBoolean()?0xFF000000:0xFF767676);
        return result;
    }
}
