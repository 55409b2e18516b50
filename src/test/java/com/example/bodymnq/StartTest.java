package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;

/** The start-up jobs, from the first start of an install to the play-time limit. */
public class StartTest extends GameTest {

    @Test
    public void aNameWithASpaceIsRefusedAndAGoodOneOpensTheGameWithTheGiftPack() throws Exception {
        toNamePrompt();
        Phone.type("阿 强");
        Phone.tap("确定");
        assertTrue(Phone.waitFor("请输入你的名字", 5));
        assertEquals(Color.RED, ((TextView) Phone.find("请输入你的名字").view).getCurrentTextColor());
        Phone.type("阿强");
        Phone.tap("确定");
        assertTrue(Phone.waitFor("未签到", 30));
        assertNotNull(Phone.find("阿强"));
        assertNotNull(Phone.find("等级:1"));
        assertNotNull(Phone.find("境界:炼气一层"));
        Phone.tap("背包");
        assertTrue(Phone.waitFor("新手礼包", 5));
    }
}
