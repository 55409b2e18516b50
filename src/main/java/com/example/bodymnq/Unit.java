package com.example.bodymnq;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.CustomToast;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Shared static helpers: HTML colour markup, toasts, time and number text, JSON, dialog windows
 * and random chances.
 */
public class Unit {

    // 属性运算方式
    public enum ComFlag { Add, Sub, Mul, Div }

    public static final boolean IsDebug = BuildConfig.DEBUG;

    /**
     * Number suffixes for AttrsUnit.GetNumberShow: Letter[k - 1] stands for k dropped digits (only
     * multiples of 3 are looked up); the last one stands for 10^Letter.length.
     */
    public static final String[] Letter = {"", "", "K", "", "", "M", "", "", "B", "", "", "T"};

    private static final Random random = new Random();

    // 转为Json:对象成树,枚举为名字,字符串不解析
    public static JsonElement ToJsonElement(Object o) {
        return MyApp.gson.toJsonTree(o);
    }

    // 带颜色的HTML文字
    public static String SetInfoNoBr(String text, String color) {
        return "<font color=\"" + ToColor(color) + "\">" + text + "</font>";
    }

    public static void SetInfoNoBr(StringBuilder sb, String text, String color) {
        sb.append(SetInfoNoBr(text, color));
    }

    // 同上,末尾换行
    public static String SetInfo(String text, String color) {
        return SetInfoNoBr(text, color) + "<br>";
    }

    public static void SetInfo(StringBuilder sb, String text, String color) {
        sb.append(SetInfo(text, color));
    }

    /**
     * Accepts "#rrggbb", "rrggbb", "#aarrggbb" (the alpha is dropped: Html's font colour reads six
     * digits) or a colour name such as "金币", looked up through AttrsUnit.GetAttrsColor.
     */
    private static String ToColor(String color) {
        String c = HexColor(color);
        if (c == null)
            c = HexColor(AttrsUnit.GetAttrsColor(color));
        return c == null ? "#ffffff" : c;
    }

    private static String HexColor(String s) {
        if (s == null)
            return null;
        String h = s.trim();
        if (h.startsWith("#"))
            h = h.substring(1);
        return h.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}") ? "#" + h.substring(h.length() - 6) : null;
    }

    /**
     * Shows an HTML message as a CustomToast. Posted to the UI thread, since worker threads call
     * it; MyApp.toastNum counts the toasts shown and CustomToast lowers it when one ends.
     */
    public static void Toast(Context context, String message) {
        MyApp.handler.post(() -> {
            MyApp.toastNum++;
            CustomToast.init(context).SetMessage(message).show();
        });
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A duration in ms (any decimal string; negative or unreadable is 0) as "1天2时3分4秒", from
     * the first non-zero unit down. Model 1 (kill speed) gives seconds to two decimals, "2.35秒".
     */
    public static String TimeToStr(String millis, int model) {
        long ms;
        try {
            ms = Math.max(0, new BigDecimal(millis.trim()).longValue());
        } catch (Exception e) {
            ms = 0;
        }
        String sec = model == 1
                ? BigDecimal.valueOf(ms % 60000, 3).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
                : ms / 1000 % 60 + "";
        long m = ms / 60000;
        long[] value = {m / 1440, m / 60 % 24, m % 60};
        String[] unit = {"天", "时", "分"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            if (value[i] > 0 || sb.length() > 0)
                sb.append(value[i]).append(unit[i]);
        }
        return sb.append(sec).append("秒").toString();
    }

    // 四舍五入到scale位并去掉末尾的0: "5.000",0 -> "5"; "1.50",2 -> "1.5"
    public static String RemoveLastZero(String number, int scale) {
        return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Lays saved values over the defaults by position: saved[i] replaces or appends, defaults
     * beyond saved.size() stay. Returns current, changed in place.
     */
    public static JsonArray SetData(JsonArray current, JsonArray saved) {
        if (saved == null)
            return current;
        if (current == null)
            current = new JsonArray();
        for (int i = 0; i < saved.size(); i++) {
            if (i < current.size())
                current.set(i, saved.get(i));
            else
                current.add(saved.get(i));
        }
        return current;
    }

    // 对话框全屏,透明背景,隐藏导航栏
    public static void SetDialog(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        HideBottom(window);
    }

    // 隐藏底部导航栏(沉浸式)
    public static void HideBottom(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static TextView CreateText(String text, Context context, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(10);
        return textView;
    }

    // 居中,占满一行
    public static TextView CreateTextC(String text, Context context, int color) {
        TextView textView = CreateText(text, context, color);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public static SharedPreferences GetShare() {
        return MyApp.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    // 万分比概率
    public static boolean IsProGET10000(int pro) {
        return random.nextInt(10000) + 1 <= pro;
    }

    // 百分比概率
    public static boolean IsProGet100(int pro) {
        return random.nextInt(100) + 1 <= pro;
    }

    // 点是否在矩形内
    public static boolean ComparePoint(PointF point, RectF rect) {
        return rect.contains(point.x, point.y);
    }

    public static void Print(String s) {
        Log.d("Unit", String.valueOf(s));
    }

    // UTF-8字节的MD5,32位小写十六进制
    public static String GetMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
