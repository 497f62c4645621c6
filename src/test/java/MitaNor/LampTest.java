/*
 * Drives the lamp screen of MitaNor_2 at 240x320 by taps. It checks the result by painted pixel
 * colours, compared with the middles of the program's own images, and by the URLs the program
 * printed. Each test starts from the lamp screen shown with no ad stats, so no test depends on the
 * screen another left.
 */
package MitaNor;

import static MitaNor.Emulator.asked;
import static MitaNor.Emulator.colour;
import static MitaNor.Emulator.current;
import static MitaNor.Emulator.pixel;
import static MitaNor.Emulator.shown;
import static MitaNor.Emulator.tap;
import static MitaNor.Emulator.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rallevel.LeavingScreen;
import rallevel.PressToContinue;

/** The lamp program in the 240x320 layout, through MitaNor_2. */
public class LampTest {
    private Screen lamp;

    /**
     * Start does nothing after the first test in the JVM; runningWithoutStats restarts the MIDlet
     * when an earlier test ended it, as the leaving test does, and drops the "adstat" store.
     */
    @Before
    public void startAtTheLamp() throws Exception {
        Emulator.start(240, 320);
        Emulator.runningWithoutStats();
        lamp = Emulator.midlet().screen;
        Emulator.show(lamp);
    }

    @Test
    public void startShowsTheLampOff() throws Exception {
        assertEquals(colour("/bg.png"), pixel(lamp, 5, 5));
        assertEquals(colour("/button.png"), pixel(lamp, 120, 160));
        assertEquals(colour("/menu.png"), pixel(lamp, 120, 300));
    }

    /**
     * The tap at 150,200 is off centre but inside the circle, and turns the lamp on, which makes
     * the background white. The third tap, in a corner outside the circle, leaves the lamp off, so
     * that spot still has bg.png's colour.
     */
    @Test
    public void tapInsideTheCircleTurnsTheLampOnAndOff() throws Exception {
        tap(lamp, 150, 200);
        assertEquals(0xFFFFFF, pixel(lamp, 5, 5));
        assertEquals(colour("/button_on.png"), pixel(lamp, 120, 160));
        tap(lamp, 120, 160);
        assertEquals(colour("/button.png"), pixel(lamp, 120, 160));
        tap(lamp, 225, 60);
        assertEquals(colour("/bg.png"), pixel(lamp, 225, 60));
    }

    @Test
    public void helpOpensAndItsCornerReturns() throws Exception {
        // The bottom strip splits into help at the left (30), about in the middle (120) and the
        // leaving screen at the right (200).
        tap(lamp, 30, 300);
        assertEquals(colour("/help.png"), pixel(shown(HelpAboutScreen.class), 120, 160));
        tap(current(), 30, 300);
        waitFor("the lamp", () -> current() == lamp);
    }

    @Test
    public void aboutOpensAndItsCornerReturns() throws Exception {
        tap(lamp, 120, 300);
        assertEquals(colour("/about.png"), pixel(shown(HelpAboutScreen.class), 120, 160));
        tap(current(), 30, 300);
        waitFor("the lamp", () -> current() == lamp);
    }

    @Test
    public void leavingScreenAsksForStoreAndSocialPagesAndQuits() throws Exception {
        tap(lamp, 200, 300);
        tap(shown(LeavingScreen.class), 120, 190);
        waitFor("the store page", () -> asked("http://store.example/publisher/studio/") == 1);
        tap(current(), 120, 245);
        waitFor("the social page", () -> asked("http://www.social.example/studiopage") == 1);
        tap(current(), 120, 300);
        waitFor("the MIDlet's end", Emulator::ended);
    }

    @Test
    public void topStripShowsTapToResumeAndAsksForThePublishersPage() throws Exception {
        // Counts are taken relative to before, because the printed log lasts the whole JVM and
        // other tests ask for the same page.
        String social = "http://www.social.example/sample-publisher";
        int before = asked(social);
        tap(lamp, 120, 20);
        tap(shown(PressToContinue.class), 120, 160);
        waitFor("the publisher's page", () -> asked(social) == before + 1);
        waitFor("the lamp", () -> current() == lamp);

        // The help screen has the same link at 120,250, and its tap-to-resume returns to help, not
        // to the lamp.
        tap(lamp, 30, 300);
        HelpAboutScreen help = shown(HelpAboutScreen.class);
        tap(help, 120, 250);
        tap(shown(PressToContinue.class), 120, 160);
        waitFor("the publisher's page again", () -> asked(social) == before + 2);
        waitFor("help", () -> current() == help);
    }
}
