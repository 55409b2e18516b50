package com.example.bodymnq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bodymnq.ad.ADView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gameserver.GameServer;

/**
 * The phone's part, shared by Play and the tests: the game server stand-in, the app's storage,
 * the launch of the real MyApp and Main, the activity started for a result (the ad screen), and a
 * player's eyes and fingers: the visible texts of each window, taps, typing, back, screenshots.
 */
public class Phone {
    /** Thrown in place of System.exit: the program ends, the phone stays. */
    public static class Exit extends SecurityException {
        Exit() {
            super("the program ended");
        }
    }

    /** One text on the screen, with its window and its rectangle in that window. */
    public static class Item {
        public final String text;
        /** The view that shows the text: a TextView, or one of the game's views that draws it. */
        public final View view;
        final View root;
        final Rect rect;

        Item(String text, View view, View root, Rect rect) {
            this.text = text;
            this.view = view;
            this.root = root;
            this.rect = rect;
        }
    }

    private static GameServer server;
    private static Set<Thread> before = new HashSet<>();
    public static Activity main;
    private static ActivityController<ADView> ad;
    private static ShadowActivity.IntentForResult adIntent;
    private static int toastsSeen;

    /** Starts the server stand-in once a JVM, points the server setting at it, and traps System.exit. */
    public static void startServer() {
        if (server == null) {
            String data = System.getProperty("play.server.data", "stubs/gameserver/data.json");
            server = GameServer.start(new File(data));
        }
        System.setProperty("bodymnq.server", server.url());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // the app ends on its main thread; the test runner's own exit goes through
                if (Thread.currentThread() == Looper.getMainLooper().getThread())
                    throw new Exit();
            }
        });
    }

    /** The app's storage (databases, shared_prefs); ready before the application is created. */
    public static File dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.example.bodymnq-dataDir").toFile();
    }

    /** Copies the folders databases and shared_prefs from one storage to the other. */
    public static void copyStorage(File from, File to) throws IOException {
        for (String dir : new String[]{"databases", "shared_prefs"}) {
            File[] files = new File(from, dir).listFiles();
            if (files == null)
                continue;
            new File(to, dir).mkdirs();
            for (File f : files)
                Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Launches MyApp and Main as the phone does, and lets the first frame settle. */
    public static Activity launch() {
        toastsSeen = 0;
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        main = Robolectric.buildActivity(Main.class).setup().get();
        pump();
        return main;
    }

    /** The program ends: its loops stop and its worker threads are ended as a killed process's would be. */
    @SuppressWarnings({"deprecation", "removal"})
    public static void end() throws Exception {
        MyApp.running = false;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().matches("(Thread|Timer)-\\d+"))
                t.stop();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // the process's memory and open files go with it
        if (MyApp.daoSession != null)
            MyApp.daoSession.getDatabase().close();
        for (Field f : MyApp.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive())
                f.set(null, null);
    }

    /** A second start of the same install: the process ends, its windows go, MyApp and Main start again. */
    public static Activity restart() throws Exception {
        end();
        for (View v : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews()))
            WindowManagerGlobal.getInstance().removeView(v, true);
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** Runs what the main thread has due, and plays the part of the activity manager for the ad screen. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ad == null && main != null) {
            adIntent = shadowOf(main).getNextStartedActivityForResult();
            if (adIntent != null) {
                ad = Robolectric.buildActivity(ADView.class, adIntent.intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (ad != null && ad.get().isFinishing()) {
            ShadowActivity shadow = shadowOf(ad.get());
            ad.pause().stop().destroy();
            ad = null;
            shadowOf(main).receiveResult(adIntent.intent, shadow.getResultCode(), shadow.getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** S seconds pass: the main looper's clock follows real time while worker threads run. */
    public static void waitSeconds(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            pump();
            if (now >= end)
                return;
            Thread.sleep(Math.min(20, end - now));
        }
    }

    /** Waits until some visible text contains the given one, at most the given seconds. */
    public static boolean waitFor(String text, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (find(text) != null)
                return true;
            waitSeconds(0.1);
        }
        return find(text) != null;
    }

    /** The shown windows, bottom first. */
    public static List<View> windows() {
        List<View> list = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            if (v.isShown() && v.getWidth() > 0)
                list.add(v);
        return list;
    }

    /** The visible texts of one window in screen order, the texts its own views draw included. */
    public static List<Item> texts(View root) {
        List<Item> items = new ArrayList<>();
        collect(root, root, items);
        items.sort(Comparator.<Item>comparingInt(i -> i.rect.top / 20).thenComparingInt(i -> i.rect.left));
        return items;
    }

    private static void collect(View root, View v, List<Item> items) {
        Rect visible = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(visible) && !(v instanceof WebView))
            return;
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty() || v instanceof EditText)
                items.add(new Item(s, v, root, visible));
        } else if (v instanceof WebView) {
            // a page's text, read off what was loaded into it
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            if (page != null)
                items.add(new Item(Html.fromHtml(page.data).toString().trim(), v, root, visible));
        } else if (v.getClass().getName().startsWith("com.example.bodymnq")) {
            // the game's own views draw their texts: read them off a canvas
            List<Item> drawn = new ArrayList<>();
            Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    if (!text.trim().isEmpty()) {
                        int w = (int) paint.measureText(text);
                        int top = loc[1] + (int) (y - paint.getTextSize());
                        drawn.add(new Item(text.trim(), v, root, new Rect(loc[0] + (int) x, top, loc[0] + (int) x + Math.max(w, 1), top + (int) paint.getTextSize())));
                    }
                }
            };
            try {
                Method onDraw = View.class.getDeclaredMethod("onDraw", Canvas.class);
                onDraw.setAccessible(true);
                onDraw.invoke(v, canvas);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            items.addAll(drawn);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(root, ((ViewGroup) v).getChildAt(i), items);
    }

    /** The first visible text equal to, else containing, the given one: topmost window first. */
    public static Item find(String text) {
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            List<Item> items = texts(windows.get(w));
            for (Item i : items)
                if (i.text.equals(text))
                    return i;
            for (Item i : items)
                if (i.text.contains(text))
                    return i;
        }
        return null;
    }

    /** Taps the visible text as a finger would; fails when nothing shows it. */
    public static void tap(String text) {
        Item item = find(text);
        if (item == null)
            throw new AssertionError("nothing on the screen shows " + text);
        touch(item.root, item.rect.centerX(), item.rect.centerY());
    }

    /** A finger down and up at a point of the topmost window. */
    public static void touch(int x, int y) {
        List<View> windows = windows();
        touch(windows.get(windows.size() - 1), x, y);
    }

    /** A finger drags from one point of the topmost window to another, as it scrolls a list. */
    public static void drag(int x1, int y1, int x2, int y2) {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int k = 1; k <= 10; k++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10f, y1 + (y2 - y1) * k / 10f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x2, y2, 0));
        pump();
    }

    private static void touch(View root, int x, int y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /** Types into the visible EditText of the topmost window that has one. */
    public static void type(String text) {
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            EditText edit = findEdit(windows.get(w));
            if (edit != null) {
                edit.setText(text);
                pump();
                return;
            }
        }
        throw new AssertionError("no text field on the screen");
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText && v.isShown())
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    /** The back key on the topmost window. */
    public static void back() {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump();
    }

    /** The texts of the toasts shown since the last call. */
    public static List<String> newToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> list = new ArrayList<>();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            StringBuilder s = new StringBuilder();
            for (Item i : texts(view, view))
                s.append(i.text);
            list.add(s.toString());
        }
        return list;
    }

    private static List<Item> texts(View root, View v) {
        List<Item> items = new ArrayList<>();
        if (v instanceof TextView)
            items.add(new Item(((TextView) v).getText().toString(), v, root, new Rect()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                items.addAll(texts(root, ((ViewGroup) v).getChildAt(i)));
        return items;
    }

    /** The screen, windows on top of each other, as a PNG. */
    public static void shot(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] loc = new int[2];
            root.getLocationOnScreen(loc);
            canvas.save();
            canvas.translate(loc[0], loc[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
