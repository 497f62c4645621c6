/*
 * Tests the parts of the ad library that need no ad server: the splash, buy, FU and exit screens,
 * MyFont's drawing from a glyph strip, and ToggleButton groups. Each test starts from a running
 * MIDlet with no ad stats.
 */
package rallevel;

import static MitaNor.Emulator.asked;
import static MitaNor.Emulator.colour;
import static MitaNor.Emulator.midlet;
import static MitaNor.Emulator.pixel;
import static MitaNor.Emulator.rgb;
import static MitaNor.Emulator.show;
import static MitaNor.Emulator.shown;
import static MitaNor.Emulator.shows;
import static MitaNor.Emulator.tap;
import static MitaNor.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import MitaNor.Emulator;
import MitaNor.ExitScreen;
import MitaNor.ToggleButton;

import org.junit.Before;
import org.junit.Test;

/** The parts of the ad library that need no server. */
public class LibraryTest {
    private static final int RED = 0xFF0000, BLUE = 0x0000FF, WHITE = 0xFFFFFF;

    @Before
    public void runningMIDlet() throws Exception {
        Emulator.start(240, 320);
        Emulator.runningWithoutStats();
    }

    /**
     * A LateLoad screen that counts its LoadResources calls, so a test can check that the splash
     * loads next exactly once.
     */
    static class Next extends Form implements LateLoad {
        int loads;

        Next() {
            super("next");
        }

        public void LoadResources() {
            loads++;
        }
    }

    /**
     * At 240x320 the splash shows the second image, /about.png. With a delay of 1 it hands over no
     * sooner than 900 ms, which allows for timer slack. With a delay of 60, a tap ends it early;
     * the second tap must neither load nor show next again.
     */
    @Test
    public void splashShowsForItsDelayOrUntilATapThenLoadsAndShowsNextOnce() throws Exception {
        Next next = new Next();
        long start = System.currentTimeMillis();
        AdManager.ShowSplash(midlet(), "/360x640/help.png", "/about.png", next, 1);
        assertEquals(colour("/about.png"), pixel(shown(SplashScreen.class), 120, 160));
        shows(next);
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertEquals(1, next.loads);

        Next tapped = new Next();
        AdManager.ShowSplash(midlet(), "/360x640/help.png", "/about.png", tapped, 60);
        SplashScreen splash = shown(SplashScreen.class);
        tap(splash, 10, 10);
        tap(splash, 10, 10);
        shows(tapped);
        assertEquals(1, tapped.loads);
    }

    /**
     * The bottom left leads to the leaving screen, and the bottom right asks the platform for the
     * URL given to the constructor.
     */
    @Test
    public void buyScreenLeavesBottomLeftAndAsksForItsUrlBottomRight() throws Exception {
        BuyFullScreen buy = new BuyFullScreen("http://store.example/buy", midlet(), false, 3);
        show(buy);
        assertEquals(colour("/BuyFullScreen/buy_adfree_screen_240x320.png"), pixel(buy, 120, 160));
        tap(buy, 20, 300);
        shown(LeavingScreen.class);
        show(buy);
        int asked = asked("http://store.example/buy");
        tap(buy, 200, 300);
        waitFor("the buy page", () -> asked("http://store.example/buy") == asked + 1);
    }

    /**
     * FUScreen asks for the social page as soon as it is shown. Its buttons then sit where the
     * leaving screen's do: store at 120,190, social at 120,245 and quit at 120,300.
     */
    @Test
    public void fuScreenAsksForTheSocialPageThenItsButtonsWork() throws Exception {
        String social = "http://www.social.example/sample-publisher", store = "http://store.example/publisher/sample/";
        int socials = asked(social), stores = asked(store);
        FUScreen fu = new FUScreen(midlet(), false, 3);
        show(fu);
        waitFor("the social page", () -> asked(social) == socials + 1);
        assertEquals(colour("/LeavingScreen/like_240x320.png"), pixel(fu, 120, 160));
        tap(fu, 120, 190);
        waitFor("the store page", () -> asked(store) == stores + 1);
        tap(fu, 120, 245);
        waitFor("the social page again", () -> asked(social) == socials + 2);
        tap(fu, 120, 300);
        waitFor("the MIDlet's end", Emulator::ended);
    }

    @Test
    public void exitScreenShowsTheErrorAndEndsTheMIDletAfterTenSeconds() throws Exception {
        long start = System.currentTimeMillis();
        ExitScreen exit = new ExitScreen();
        show(exit);
        assertEquals(colour("/error.png"), pixel(exit, 120, 160));
        waitFor("the MIDlet's end", Emulator::ended);
        assertTrue(System.currentTimeMillis() - start >= 9900);
    }

    /**
     * The 8x2 strip holds 'a' in red at columns 1-2 and 'b' in blue at columns 4-6, between
     * transparent columns. "ab a" then paints a at 100-101, b at 102-104, a 5-pixel space and a
     * again at 110-111. The total width is 2+3+5+2 = 12, so GetAlignX is 88. In the strip's second
     * row only column 1 of 'a' is red, so 101,51 stays white. PaintMiddle shifts everything by
     * half the width and height, starting at 94,49, so 93 stays white and the second 'a' lands at
     * 104.
     */
    @Test
    public void myFontDrawsTheGlyphsOfItsStrip() {
        int r = 0xFF000000 | RED, b = 0xFF000000 | BLUE;
        Image strip = Image.createRGBImage(new int[] {
            0, r, r, 0, b, b, b, 0,
            0, r, 0, 0, 0, b, 0, 0}, 8, 2, true);
        MyFont font = new MyFont(strip, "ab", 100, 50, 5);
        font.SetString("ab a");
        assertEquals(100 - 12, font.GetAlignX());

        Image image = Image.createImage(240, 320);
        font.Paint(image.getGraphics());
        int[] row = {RED, RED, BLUE, BLUE, BLUE, WHITE, WHITE, WHITE, WHITE, WHITE, RED, RED, WHITE};
        for (int i = 0; i < row.length; i++) {
            assertEquals("x " + (100 + i), row[i], rgb(image, 100 + i, 50));
        }
        assertEquals(WHITE, rgb(image, 101, 51));

        image = Image.createImage(240, 320);
        font.PaintMiddle(image.getGraphics());
        assertEquals(WHITE, rgb(image, 93, 49));
        assertEquals(RED, rgb(image, 94, 49));
        assertEquals(BLUE, rgb(image, 96, 49));
        assertEquals(RED, rgb(image, 104, 49));
    }

    private static Image filled(int colour) {
        Image image = Image.createImage(10, 10);
        Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 10, 10);
        return image;
    }

    /**
     * Paints both buttons into one 40x10 image and samples the middle of each, at x 5 and 25.
     */
    private static int[] painted(ToggleButton first, ToggleButton second) {
        Image image = Image.createImage(40, 10);
        first.Paint(image.getGraphics());
        second.Paint(image.getGraphics());
        return new int[] {rgb(image, 5, 5), rgb(image, 25, 5)};
    }

    /**
     * The buttons are 10x10, at x 0 and x 20. A click at 15,5 falls between them and returns
     * false, while 10,10 still counts for the first button. Selecting a button shows its second
     * image (blue) and sets the other to red. Clicking the selected button again turns it off,
     * leaving both red.
     */
    @Test
    public void toggleButtonsToggleAsARadioGroup() {
        ToggleButton first = new ToggleButton(filled(RED), filled(BLUE), 0, 0);
        ToggleButton second = new ToggleButton(filled(RED), filled(BLUE), 20, 0);
        Vector group = new Vector();
        group.addElement(first);
        group.addElement(second);
        assertFalse(second.Clicked(15, 5, group, 1));
        assertTrue(first.Clicked(10, 10, group, 0));
        assertEquals(BLUE + "," + RED, painted(first, second)[0] + "," + painted(first, second)[1]);
        assertTrue(second.Clicked(25, 5, group, 1));
        assertEquals(RED + "," + BLUE, painted(first, second)[0] + "," + painted(first, second)[1]);
        assertTrue(second.Clicked(25, 5, group, 1));
        assertEquals(RED + "," + RED, painted(first, second)[0] + "," + painted(first, second)[1]);
    }
}
