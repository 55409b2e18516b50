/*
 * Checks the shared text and number helpers in Unit and BigDecimalUnit against fixed inputs, and
 * checks that the custom views draw and that the typewriter text finishes twice. The colour test
 * stores a named colour with DataHelper first, because SetInfoNoBr resolves that name through it.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.bodymnq.customcontrol.CheckBox;
import com.example.bodymnq.customcontrol.SessionText;
import com.example.bodymnq.database.DataHelper;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The shared rules that the screens' texts and the saves rest on. */
public class UnitTest extends GameTest {

    @Test
    public void everyColourFormTheCallersPassGivesAFontColour() {
        DataHelper.InsertAttrsColor("{\"name\":\"金币\",\"color\":\"#ffd700\"}");
        assertEquals("<font color=\"#ffd700\">x</font>", Unit.SetInfoNoBr("x", "金币"));
        // An eight-digit ARGB value loses its alpha byte, ff00ff00 becoming #00ff00, and SetInfo
        // adds a <br>.
        assertEquals("<font color=\"#00ff00\">x</font><br>", Unit.SetInfo("x", "ff00ff00"));
        assertEquals("<font color=\"#123456\">x</font>", Unit.SetInfoNoBr("x", "123456"));
    }

    @Test
    public void timesAndNumbersReadAsThePlayerExpects() {
        // A negative time shows as 0秒; 3605000 ms is 1 hour, 0 minutes and 5 seconds.
        assertEquals("0秒", Unit.TimeToStr("-5000", 0));
        assertEquals("1时0分5秒", Unit.TimeToStr("3605000", 0));
        // Mode 1 keeps two decimals by cutting: 2359 ms is 2.359 s, shown as 2.35.
        assertEquals("2.35秒", Unit.TimeToStr("2359", 1));
        assertEquals("5", Unit.RemoveLastZero("5.0000000000", 0));
        assertEquals("25.5", Unit.RemoveLastZero("25.50", 2));
    }

    @Test
    public void savedValuesLieOverTheDefaultsByPosition() {
        JsonArray defaults = MyApp.gson.fromJson("[1,2,3]", JsonArray.class);
        // The saved [7] replaces only the first default, so 2 and 3 stay; an empty default array
        // takes the saved values whole.
        assertEquals(MyApp.gson.fromJson("[7,2,3]", JsonArray.class), Unit.SetData(defaults, MyApp.gson.fromJson("[7]", JsonArray.class)));
        assertEquals(MyApp.gson.fromJson("[7,8]", JsonArray.class), Unit.SetData(new JsonArray(), MyApp.gson.fromJson("[7,8]", JsonArray.class)));
    }

    @Test
    public void quotientIsTheWholeNumberOfTimesTheDivisorGoesIn() {
        // The quotient is cut towards zero: 7.5 / 2 = 3.75 gives 3, and -7 / 3 ≈ -2.33 gives -2,
        // not -3.
        assertEquals("3", BigDecimalUnit.quotient("10", "3"));
        assertEquals("3", BigDecimalUnit.quotient("7.5", "2"));
        assertEquals("-2", BigDecimalUnit.quotient("-7", "3"));
    }

    @Test
    public void theGamesViewsDrawHoweverMadeAndANewOpeningTextTypesFromItsStart() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // Each construction is measured and laid out at 400 × 400 and drawn onto a bitmap canvas;
        // the test passes if none of them throws.
        for (View v : new View[]{new Background(c), new Background(c, null, 0, 0), new CheckBox(c, null, 0)}) {
            v.measure(spec, spec);
            v.layout(0, 0, 400, 400);
            v.draw(canvas);
        }
        // the typewriter runs out one text, then is given a shorter one
        SessionText text = new SessionText(c);
        text.layout(0, 0, 400, 400);
        AtomicInteger ends = new AtomicInteger();
        // Counts the listener's calls, one per finished text.
        text.setListener(ends::incrementAndGet);
        text.setText("一段较长的开幕文字");
        text.start();
        // Polls at most 100 × 50 ms = 5 s for the first text to finish.
        for (int i = 0; i < 100 && ends.get() < 1; i++)
            Thread.sleep(50);
        // A shorter text started after the first must still finish and call the listener a second
        // time.
        text.setText("短句");
        text.start();
        text.draw(canvas);
        for (int i = 0; i < 100 && ends.get() < 2; i++)
            Thread.sleep(50);
        assertEquals(2, ends.get());
    }
}
