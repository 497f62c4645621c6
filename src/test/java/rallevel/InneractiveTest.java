/*
 * With p "0" for the whole class, the library takes the Inneractive path. Each test sets the
 * outcome IADView is to report through the system property inneractive.ad, then follows where that
 * outcome leads: on to next, the own ad screen, tap-to-resume or ExitScreen. skipdefault decides,
 * for a default ad, between going on and the own ad; it is reset to 0 before each test.
 */
package rallevel;

import static MitaNor.Emulator.asked;
import static MitaNor.Emulator.colour;
import static MitaNor.Emulator.midlet;
import static MitaNor.Emulator.pixel;
import static MitaNor.Emulator.shown;
import static MitaNor.Emulator.shows;
import static MitaNor.Emulator.tap;
import static MitaNor.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import ads.AdStat;
import ads.RecordManager;

import helper.AdListener;

import InneractiveSDK.IADView;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import MitaNor.Emulator;
import MitaNor.ExitScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** When the own ad is not shown (p 0): what the Inneractive SDK reports leads where the code says. */
public class InneractiveTest {
    private static final String CONTENT = "handle the following URL: http://adserver.example/content";
    private static AdServer server;
    private final Form next = new Form("next");

    @BeforeClass
    public static void startServer() throws Exception {
        server = Emulator.adServer();
        server.p = "0";
    }

    @Before
    public void runningMIDletWithoutStats() throws Exception {
        Emulator.runningWithoutStats();
        server.skipdefault = 0;
    }

    /** ShowInitialAd, up to InnerActiveAdScreen's request for the interstitial. */
    private void interstitial(String outcome, boolean quit) {
        // The property is set before ShowInitialAd because the interstitial is requested during
        // that call. The request shows up as a printed line containing "specad", and counting
        // those lines tells when it was made.
        System.setProperty("inneractive.ad", outcome);
        int asked = asked("specad");
        AdManager.ShowInitialAd(midlet(), 3, next, quit);
        waitFor("the interstitial", () -> asked("specad") == asked + 1);
    }

    @Test
    public void skipGoesOn() {
        interstitial("skip", false);
        shows(next);
    }

    /**
     * With skipdefault 1 a default ad goes on to next; with 0 it shows the own ad screen instead.
     */
    @Test
    public void defaultAdGoesOnOrShowsTheOwnAdBySkipdefault() {
        server.skipdefault = 1;
        interstitial("default", false);
        shows(next);
        server.skipdefault = 0;
        interstitial("default", false);
        shown(OurAdScreenByPackage.class);
    }

    /**
     * After the click, the test moves away to another screen and brings the ad back, and the
     * library answers with PressToContinue; its tap then goes on to next.
     */
    @Test
    public void clickShowsTapToResumeOnReturnThenGoesOn() {
        interstitial("click", false);
        InnerActiveAdScreen ad = shown(InnerActiveAdScreen.class);
        waitFor("the click", () -> ad.clicked);
        Emulator.show(new Form("the ad's page"));
        Display.getDisplay(midlet()).setCurrent(ad);
        tap(shown(PressToContinue.class), 120, 160);
        shows(next);
    }

    /**
     * After cancelling the exit timer, the test waits 300 ms to see that no later screen replaces
     * the error screen.
     */
    @Test
    public void failureWhenQuitShowsTheErrorScreenAlone() throws Exception {
        interstitial("failed", true);
        ExitScreen exit = shown(ExitScreen.class);
        exit.t.cancel();
        Thread.sleep(300);
        assertSame(exit, Emulator.current());
    }

    /**
     * The own ad screen stores a view of 7 as soon as it is shown, read back here through a
     * separate load. GO and then a tap on the banner together give one content request and one
     * click report, and 300 ms later there is still only one. The report goes to the stats.example
     * host. SKIP at the bottom left then goes on to next.
     */
    @Test
    public void ownAdScreenRecordsViewsSkipsAndReportsGoOnce() throws Exception {
        interstitial("default", false);
        OurAdScreenByPackage ad = shown(OurAdScreenByPackage.class);
        assertEquals(colour("/go+skip_buttons_240x320.png"), pixel(ad, 120, 300));
        RecordStore store = RecordStore.openRecordStore("adstat", false);
        CommonData stats = new CommonData();
        new RecordManager().LoadAdStat(store, stats);
        store.closeRecordStore();
        AdStat.Stat view = (AdStat.Stat) stats.adstat.vec.elementAt(0);
        assertEquals(7, view.ID);
        assertEquals(1, view.seen);

        int asked = asked(CONTENT);
        tap(ad, 200, 300);
        tap(ad, 120, 100);
        waitFor("the content page", () -> asked(CONTENT) == asked + 1);
        assertEquals("http://stats.example/apps/clickstat.php?AdID=7&Clicked=0&Click=1", server.requests.get(server.requests.size() - 1));
        Thread.sleep(300);
        assertEquals(asked + 1, asked(CONTENT));
        tap(ad, 20, 300);
        shows(next);
    }

    @Test
    public void goOnTheOwnAdIsReportedOffTheUserInterfacesThread() throws Exception {
        int asked = asked(CONTENT);
        interstitial("default", false);
        OurAdScreenByPackage ad = shown(OurAdScreenByPackage.class);
        // The screen is painted once before the tap, as in the test above where pixel comes before
        // the taps.
        pixel(ad, 120, 160);
        assertTrue(Emulator.tapReturnsWhileTheServerIsSilent(ad, 200, 300));
        waitFor("the content page", () -> asked(CONTENT) == asked + 1);
    }

    /**
     * With "received", the Inneractive banner fills the top strip out to 239,39, while the like
     * image starts at row 41, so the banner was scaled to the 240-pixel width. Tapping it asks for
     * the ad's click URL.
     */
    @Test
    public void leavingScreenShowsInneractivesBannerScaledAndOpensIt() throws Exception {
        System.setProperty("inneractive.ad", "received");
        LeavingScreen leaving = new LeavingScreen(midlet(), true, 3);
        Emulator.show(leaving);
        waitFor("the banner", () -> pixel(leaving, 120, 20) == 0xFFFFFF);
        assertEquals(0xFFFFFF, pixel(leaving, 239, 39));
        assertEquals(colour("/LeavingScreen/like_240x320.png"), pixel(leaving, 120, 41));
        int asked = asked("http://inneractive.example/click");
        tap(leaving, 120, 20);
        waitFor("the ad's page", () -> asked("http://inneractive.example/click") == asked + 1);
    }

    /**
     * Called directly, with no ad screen shown, the listener sets InnerActiveAdScreen.go to 1 on
     * skip and 2 on default, and shows ExitScreen on failure; the exit timer is cancelled at once.
     */
    @Test
    public void adListenerSetsGoOrShowsTheErrorScreen() {
        System.setProperty("inneractive.ad", "skip");
        IADView.displayInterstitialAd(midlet(), new AdListener(midlet(), true));
        assertEquals(1, InnerActiveAdScreen.go);
        System.setProperty("inneractive.ad", "default");
        IADView.displayInterstitialAd(midlet(), new AdListener(midlet(), true));
        assertEquals(2, InnerActiveAdScreen.go);
        System.setProperty("inneractive.ad", "failed");
        IADView.displayInterstitialAd(midlet(), new AdListener(midlet(), true));
        shown(ExitScreen.class).t.cancel();
    }
}
