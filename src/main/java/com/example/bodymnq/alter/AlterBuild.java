/*
 * Fluent builder for Alter: the private constructor fills a JsonObject with a default for every
 * style key. Each setter overwrites one key or listener and returns the builder, and build creates
 * a new Alter and shows it. Values pass through Gson's toJsonTree, and Alter reads them back with
 * getAs... and fromJson.
 */
package com.example.bodymnq.alter;

import android.content.Context;
import android.graphics.Color;

import com.example.bodymnq.MyApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AlterBuild implements AlterListener{
    private final JsonObject style;
    private final Context context;
    private AlterListener.OkListener okListener;
    private AlterListener.CancelListener cancelListener;
    /**
     * Defaults give a white, text-mode dialog with one OK button. The cancel listener starts null,
     * so Alter centers OK rather than enabling cancel, and the OK listener is a no-op.
     */
    private AlterBuild(Context context){
        this.context = context;
        style = new JsonObject();
        style.add("TitleText",value(""));
        style.add("TitleColor",value(Color.WHITE));
        style.add("TitleSize",value(12));
        style.add("ContentSize",value(10));
        style.add("ContentText",value(""));
        style.add("ContentColor",value(Color.WHITE));
        style.add("OkText",value("确定"));
        style.add("CancelText",value("取消"));
        // The enum is stored in its JSON form and turned back into a Model in Alter.init.
        style.add("Model",value(AlterUnit.Model.Text));
        okListener = (v) -> {};
        cancelListener = null;
    }

    private JsonElement value(Object object){
        return MyApp.gson.toJsonTree(object);
    }
    public static AlterBuild init(Context context){
        return new AlterBuild(context);
    }

    public AlterBuild setTitleText(String title){
        style.add("TitleText",value(title));
        return this;
    }

    public AlterBuild setTitleColor(int color){
        style.add("TitleColor",value(color));
        return this;
    }

    public AlterBuild setTitleSize(float size){
        style.add("TitleSize",value(size));
        return this;
    }

    public AlterBuild setContentSize(float size){
        style.add("ContentSize",value(size));
        return this;
    }

    public AlterBuild setContentText(String text){
        style.add("ContentText",value(text));
        return this;
    }

    public AlterBuild setContentColor(int color){
        style.add("ContentColor",value(color));
        return this;
    }

    public AlterBuild setOkListener(AlterListener.OkListener okListener){
        this.okListener = okListener;
        return this;
    }

    public AlterBuild setCancelListener(AlterListener.CancelListener cancelListener){
        this.cancelListener = cancelListener;
        return this;
    }

    public AlterBuild setOkText(String okText){
        style.add("OkText",value(okText));
        return this;
    }

    public AlterBuild setCancelText(String cancelText){
        style.add("CancelText",value(cancelText));
        return this;
    }

    public AlterBuild setModel(AlterUnit.Model model){
        style.add("Model",value(model));
        return this;
    }

    /**
     * Each call builds and shows a separate dialog from the current style.
     */
    public void build(){new Alter(context, style, cancelListener, okListener).show();}
}
