package com.example.bodymnq;

import static org.junit.Assert.assertEquals;

import com.example.bodymnq.database.DataHelper;
import com.google.gson.JsonArray;

import org.junit.Test;

/** The shared rules that the screens' texts and the saves rest on. */
public class UnitTest extends GameTest {

    @Test
    public void everyColourFormTheCallersPassGivesAFontColour() {
        DataHelper.InsertAttrsColor("{\"name\":\"金币\",\"color\":\"#ffd700\"}");
        assertEquals("<font color=\"#ffd700\">x</font>", Unit.SetInfoNoBr("x", "金币"));
        assertEquals("<font color=\"#00ff00\">x</font><br>", Unit.SetInfo("x", "ff00ff00"));
        assertEquals("<font color=\"#123456\">x</font>", Unit.SetInfoNoBr("x", "123456"));
    }

    @Test
    public void timesAndNumbersReadAsThePlayerExpects() {
        assertEquals("0秒", Unit.TimeToStr("-5000", 0));
        assertEquals("1时0分5秒", Unit.TimeToStr("3605000", 0));
        assertEquals("2.35秒", Unit.TimeToStr("2359", 1));
        assertEquals("5", Unit.RemoveLastZero("5.0000000000", 0));
        assertEquals("25.5", Unit.RemoveLastZero("25.50", 2));
    }

    @Test
    public void savedValuesLieOverTheDefaultsByPosition() {
        JsonArray defaults = MyApp.gson.fromJson("[1,2,3]", JsonArray.class);
        assertEquals(MyApp.gson.fromJson("[7,2,3]", JsonArray.class), Unit.SetData(defaults, MyApp.gson.fromJson("[7]", JsonArray.class)));
        assertEquals(MyApp.gson.fromJson("[7,8]", JsonArray.class), Unit.SetData(new JsonArray(), MyApp.gson.fromJson("[7,8]", JsonArray.class)));
    }
}
