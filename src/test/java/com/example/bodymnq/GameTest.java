package com.example.bodymnq;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tests' phone: the game server stand-in, a 1080x1920 screen, and the program ended after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

    @Before
    public void startServer() {
        Phone.startServer();
    }

    @After
    public void endProgram() throws Exception {
        Phone.end();
    }

    /** Launches the game and accepts the privacy policy, up to the name prompt. */
    static void toNamePrompt() throws InterruptedException {
        Phone.launch();
        assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 30));
        Phone.tap("《字节跳动SDK隐私政策》");
        Phone.tap("同意");
        Phone.tap("同意");
        assertTrue(Phone.waitFor("请输入你的名字", 30));
    }

    /** A first start up to the main screen, with a new player of the given name. */
    static void newPlayer(String name) throws InterruptedException {
        toNamePrompt();
        Phone.type(name);
        Phone.tap("确定");
        assertTrue(Phone.waitFor("未签到", 30));
    }
}
