/*
 * Shows a dialog whose look and behavior come from a JsonObject style, normally filled by
 * AlterBuild. onCreate binds the views, and init reads the style, builds the content view for the
 * chosen Model, wires the buttons and, after layout, sizes the scroll area. Privacy mode adds a
 * checkbox whose agreement is stored in shared preferences under bytesdk and gates the OK button.
 * The ad models also start a background poll that refreshes the OK label until watching is
 * allowed.
 */
package com.example.bodymnq.alter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.database.DataHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Alter extends Dialog {
    private final AlterListener.OkListener okListener;
    private final AlterListener.CancelListener cancelListener;
    private final JsonObject style;

    private JsonElement[] args;
    private TextView title;

    private TextView ok;
    private TextView cancel;
    private LinearLayout layout;
    private View contentView;
    private ConstraintLayout second;
    private ScrollView scroll;
    private LinearLayout privacy;
    private AlterUnit.Model model;

    /**
     * Only stores its inputs; views exist after onCreate, which builds everything from style.
     */
    public Alter(Context context, JsonObject style, AlterListener.CancelListener cancelListener, AlterListener.OkListener okListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.okListener = okListener;
        this.style = style;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter);

        Unit.SetDialog(getWindow());
        title = findViewById(R.id.alter_title);
        ok = findViewById(R.id.alter_ok);
        cancel = findViewById(R.id.alter_cancel);
        second = findViewById(R.id.alter_second);
        scroll = findViewById(R.id.alter_scroll);
        layout = findViewById(R.id.alter_layout);
        privacy = findViewById(R.id.alter_privacy);
        init();
    }

    private void init(){
        // Each key is read with get(...).getAs..., so a missing key would throw; AlterBuild sets
        // every key this method reads.
        title.setText(style.get("TitleText").getAsString());
        title.setTextColor(style.get("TitleColor").getAsInt());
        title.setTextSize(style.get("TitleSize").getAsFloat());

        // Gson turns the stored enum value back into a Model.
        model=MyApp.gson.fromJson(style.get("Model"), AlterUnit.Model.class);
        switch (model){
            case AdSpeed:
            case AdGather:
            case AdGold:
            case AdDivination:
            case AdPack:
                // No break: ad models run AdModel and then fall into the Text case, so they get a
                // TextView too.
                AdModel();
            case Text://文字模式
                contentView = new TextView(getContext());
                ((TextView)contentView).setTextSize(style.get("ContentSize").getAsFloat());
                ((TextView)contentView).setTextColor(style.get("ContentColor").getAsInt());
                ((TextView)contentView).setText(Html.fromHtml(style.get("ContentText").getAsString()));
                ((TextView)contentView).setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case ByteSDK:
            case Privacy:
                // Both policy models render ContentText as HTML in a WebView with no base URL.
                contentView = new WebView(getContext());
                ((WebView)contentView).getSettings().setDefaultTextEncodingName("UTF-8");
                ((WebView)contentView).getSettings().setUseWideViewPort(true);
                ((WebView)contentView).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                ((WebView)contentView).getSettings().setLoadWithOverviewMode(true);
                ((WebView)contentView).loadDataWithBaseURL(null,style.get("ContentText").getAsString(),"text/html","UTF-8",null);
                break;
            case Input://编辑模式
                contentView = new EditText(getContext());
                ((EditText)contentView).setTextSize(style.get("ContentSize").getAsFloat());
                ((EditText)contentView).setTextColor(style.get("ContentColor").getAsInt());
                ((EditText)contentView).setText(style.get("ContentText").getAsString());
                ((EditText)contentView).setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }

        // Every Model value reaches a case above, so contentView is set by now.
        layout.addView(contentView);

        if(model == AlterUnit.Model.Privacy){
            privacy.setVisibility(View.VISIBLE);
            LinearLayout pl = new LinearLayout(getContext());
            privacy.addView(pl);
            pl.setOrientation(LinearLayout.HORIZONTAL);
            CheckBox cb = new CheckBox(getContext());
            TextView tv = new TextView(getContext());
            // A check only sticks once the policy link has set the tag to true. Otherwise the box
            // unchecks itself, which re-enters this listener with false and stores false before
            // the prompt shows. Unchecking always stores false.
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!isChecked || Boolean.parseBoolean(tv.getTag()+"")){
                    SharedPreferences.Editor editor = Unit.GetShare().edit();
                    editor.putBoolean("bytesdk",isChecked);
                    editor.apply();
                    editor.commit();
                }else{
                    cb.setChecked(false);
                    AlterBuild.init(getContext()).setTitleText("隐私提示")
                            .setOkText("确定")
                            .setContentText("请先查看《字节跳动SDK隐私政策》").build();
                }
            });
            cb.setText("");
            cb.setTextSize(10);
            cb.setScaleX(0.5f);
            cb.setScaleY(0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cb.setBackground(null);
            cb.setLayoutParams(params);
            pl.addView(cb);
            tv.setText("《字节跳动SDK隐私政策》");
            // Starts false. Tapping the link below sets it true before the policy dialog opens, so
            // opening it counts even if the user then declines.
            tv.setTag(false);
            tv.setTextColor(Color.WHITE);
            tv.setOnClickListener(v -> {
                tv.setTag(true);
                // The nested dialog's OK ticks the box, which then passes the tag check. Its no-op
                // cancel listener is non-null, so that dialog gets a cancel button.
                AlterBuild.init(getContext())
                        .setOkText("同意").setOkListener((v1) -> cb.setChecked(true))
                        .setTitleText(tv.getText().toString())
                        .setCancelText("不同意").setCancelListener(()->{}).setContentText(DataHelper.getText("穿山甲平台隐私政策")).setModel(AlterUnit.Model.ByteSDK).build();
            });
            tv.setTextSize(10);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            pl.addView(tv);
        }

        // A non-null cancel listener is what makes the cancel button visible; without one, OK is
        // instead centered horizontally on the title.
        if(cancelListener!=null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(v -> {
                cancelListener.onCancel();
                dismiss();
            });
        }else{
            ConstraintSet set = new ConstraintSet();
            set.clone(second);
            set.centerHorizontally(ok.getId(),title.getId());
            set.applyTo(second);
        }
        cancel.setText(style.get("CancelText").getAsString());
        ok.setText(Html.fromHtml(style.get("OkText").getAsString()));
        // OK hands contentView to the listener, so Input callers can read the EditText, then
        // dismisses. AlterBuild always supplies a listener, a no-op by default.
        ok.setOnClickListener((v)->{
            // In Privacy mode, OK closes only after agreement is stored; otherwise a prompt opens
            // and this dialog stays.
            if(model == AlterUnit.Model.Privacy){
                if(Unit.GetShare().getBoolean("bytesdk",false)){
                    okListener.onOk(contentView);
                    dismiss();
                }else{
                    AlterBuild.init(getContext()).setTitleText("隐私提示").setContentText("同意前先查看《字节跳动SDK隐私政策》并同意后，在点击同意").setOkText("确定").build();
                }
            }else{
                okListener.onOk(contentView);
                dismiss();
            }
        });

        // Posted so it runs after layout, when getHeight is measured. The scroll area gets at most
        // half the display height: on a 2000 px display max is 1000, a 300 px TextView gets 300, a
        // 1500 px one gets 1000, and a WebView always gets 1000.
        contentView.post(()->{
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scroll.getLayoutParams();
            Point p = new Point();
            getWindow().getDecorView().getDisplay().getSize(p);
            int max = (int) (p.y*0.5);
            int min = Math.min(contentView.getHeight(),max);
            params.height = contentView.getClass() == WebView.class?max:min;
            scroll.setLayoutParams(params);
        });
    }

    /**
     * Picks the CanWatch check for the current ad model. When watching is not yet allowed, a
     * thread rechecks once a second and posts the updated OK label to the main handler. The thread
     * stops after the check passes or once the dialog is no longer showing. When watching is
     * allowed at once, no thread starts and OK keeps its style text.
     */
    private void AdModel(){
        boolean can = false;
        switch (model){
            case AdSpeed:
                can=MyApp.playerData.getAdInfo().SpeedCanWatch();
                break;
            case AdGather:
                can=MyApp.playerData.getAdInfo().GatherCanWatch();
                break;
            case AdGold:
                can=MyApp.playerData.getAdInfo().GoldCanWatch();
                break;
            case AdDivination:
                can=MyApp.playerData.getAdInfo().DivinationCanWatch();
                break;
            case AdPack:
                can=MyApp.playerData.getAdInfo().PackCanWatch();
                break;
        }
        if(!can)
        new Thread(()->{
            while(true) {
                try {
                    // An interrupt is only logged and the loop goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                boolean can1 = false;
                switch (model){
                    case AdSpeed:
                        can1=MyApp.playerData.getAdInfo().SpeedCanWatch();
                        break;
                    case AdGather:
                        can1=MyApp.playerData.getAdInfo().GatherCanWatch();
                        break;
                    case AdGold:
                        can1=MyApp.playerData.getAdInfo().GoldCanWatch();
                        break;
                    case AdDivination:
                        can1=MyApp.playerData.getAdInfo().DivinationCanWatch();
                        break;
                    case AdPack:
                        can1=MyApp.playerData.getAdInfo().PackCanWatch();
                        break;
                }
                boolean finalCan = can1;
                MyApp.handler.post(() -> ok.setText(Html.fromHtml(MyApp.playerData.getAdInfo().GetWatchStr(finalCan))));
                // The label is posted before this check, so when the check passes the allowed
                // label has already been sent.
                if(can1 || !isShowing()) return;
            }
        }).start();
    }
}
