package com.example.bodymnq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: Robolectric is the phone. Run with
 * mvn test -Dtest=Play -Dplay.script=FILE [-Dplay.data=DIR] [-Dplay.shots=DIR]
 * The script holds one command a line: wait S, tap TEXT, touch X Y, drag X1 Y1 X2 Y2, type TEXT,
 * back, shot NAME.
 * After each, the command is printed, then the visible texts of the topmost window in screen
 * order, then the toasts shown since. play.data keeps the app's storage from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Play {

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script");
        String data = System.getProperty("play.data");
        File shots = new File(System.getProperty("play.shots", "target/shots"));
        Phone.startServer();
        if (data != null)
            Phone.copyStorage(new File(data), Phone.dataDir());
        try {
            Phone.launch();
            System.out.println("> start");
            print();
            for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] cmd = line.split(" ", 2);
                String arg = cmd.length > 1 ? cmd[1] : "";
                System.out.println("> " + line);
                try {
                    switch (cmd[0]) {
                        case "wait": Phone.waitSeconds(Double.parseDouble(arg)); break;
                        case "tap": Phone.tap(arg); break;
                        case "touch": Phone.touch(Integer.parseInt(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1])); break;
                        case "drag": {
                            String[] p = arg.split(" ");
                            Phone.drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                            break;
                        }
                        case "type": Phone.type(arg); break;
                        case "back": Phone.back(); break;
                        case "shot": Phone.shot(new File(shots, arg + ".png")); break;
                        default: System.out.println("  ? unknown command");
                    }
                } catch (AssertionError e) {
                    System.out.println("  ! " + e.getMessage());
                }
                print();
            }
        } catch (Phone.Exit e) {
            System.out.println("  (the program ended)");
        } finally {
            if (data != null)
                Phone.copyStorage(Phone.dataDir(), new File(data));
        }
    }

    private static void print() {
        if (!Phone.windows().isEmpty())
            for (Phone.Item i : Phone.texts(Phone.windows().get(Phone.windows().size() - 1)))
                System.out.println("  " + i.text.replace("\n", " / "));
        for (String t : Phone.newToasts())
            System.out.println("  [toast] " + t.replace("\n", " / "));
    }
}
