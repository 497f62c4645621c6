/*
 * Runs the ad library against the local AdServer, reached through the http.proxy properties that
 * Emulator.adServer sets. Each test checks what the server received, in order in server.requests,
 * and what the program printed for platformRequest. In these tests the banner of ad 7 paints
 * 0xF08214 at its centre. Every test starts with no stored stats, so Clicked and AdStat in the
 * requests start from nothing.
 */
package rallevel;

import static MitaNor.Emulator.asked;
import static MitaNor.Emulator.colour;
import static MitaNor.Emulator.midlet;
import static MitaNor.Emulator.pixel;
import static MitaNor.Emulator.shown;
import static MitaNor.Emulator.tap;
import static MitaNor.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import helper.AdBeforeEmptyCanvas;

import java.net.ServerSocket;

import javax.microedition.lcdui.Form;

import MitaNor.Emulator;
import MitaNor.ExitScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ad library with the ad server's stand-in: the initial ad, the ad stats and the leaving screen's own ad. */
public class AdServerTest {
    /**
     * The line printed when the program asks the platform for the ad's content URL; asked counts
     * its occurrences.
     */
    private static final String CONTENT = "handle the following URL: http://adserver.example/content";
    private static AdServer server;
    private final Form next = new Form("next");

    @BeforeClass
    public static void startServer() throws Exception {
        server = Emulator.adServer();
    }

    @Before
    public void runningMIDletWithoutStats() throws Exception {
        Emulator.runningWithoutStats();
    }

    /** ShowInitialAd up to its banner with GO/SKIP, and the request it made. */
    private AdBeforeEmptyCanvas initialAd() throws Exception {
        // This is the index of the first request this call makes, since server.requests grows over
        // the whole class.
        int asked = server.requests.size();
        AdManager.ShowInitialAd(midlet(), 3, next, false);
        AdBeforeEmptyCanvas ad = shown(AdBeforeEmptyCanvas.class);
        int buttons = colour("/go+skip_buttons_240x320.png");
        // Waits until the bottom middle shows the GO/SKIP image's colour, the test's sign that the
        // banner is up.
        waitFor("the banner", () -> pixel(ad, 120, 300) == buttons);
        assertTrue(server.requests.get(asked).startsWith("http://adserver.example/apps/initialconn.php?MyAppID=3&Size=0&"));
        return ad;
    }

    private static String lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    /**
     * SKIP at the bottom left goes on to next. GO at the bottom right asks for the content and
     * reports Clicked=0. After a restart, a tap on the banner reports Clicked=1, so the click
     * outlived the MIDlet in the record store.
     */
    @Test
    public void bannerSkipGoesOnAndGoReportsTheClickAcrossARestart() throws Exception {
        int asked = asked(CONTENT);
        AdBeforeEmptyCanvas ad = initialAd();
        assertEquals(0xF08214, pixel(ad, 120, 160));
        tap(ad, 20, 300);
        Emulator.shows(next);

        tap(initialAd(), 200, 300);
        waitFor("the content page", () -> asked(CONTENT) == asked + 1);
        assertTrue(server.requests.contains("http://adserver.example/apps/clickstat.php?AdID=7&Clicked=0&Click=1"));

        Emulator.restart();
        tap(initialAd(), 120, 100);
        waitFor("the second click", () -> lastRequest().equals("http://adserver.example/apps/clickstat.php?AdID=7&Clicked=1&Click=1"));
    }

    /**
     * Each tap must return within a second while the click report hangs on a socket that never
     * answers; the content page is still asked for, once per tap.
     */
    @Test
    public void tapsOnBannersAreReportedOffTheUserInterfacesThread() throws Exception {
        int asked = asked(CONTENT);
        assertTrue(Emulator.tapReturnsWhileTheServerIsSilent(initialAd(), 200, 300));
        waitFor("the content page", () -> asked(CONTENT) == asked + 1);
        LeavingScreen leaving = new LeavingScreen(midlet(), true, 3);
        Emulator.show(leaving);
        waitFor("the banner", () -> pixel(leaving, 120, 20) == 0xF08214);
        assertTrue(Emulator.tapReturnsWhileTheServerIsSilent(leaving, 120, 20));
        waitFor("the content page again", () -> asked(CONTENT) == asked + 2);
    }

    /**
     * The first initialAd records a view of 7. After the restart, the next request carries
     * AdStat=7; and the one after it carries no AdStat, so a view is reported only once. With p
     * "0" each round makes two requests, the ad request and then the banner image's, so the ad
     * request is the second to last. p goes back to "1" so that later tests get the own ad.
     */
    @Test
    public void viewsAreReportedOnceWithTheNextRequestAcrossARestart() throws Exception {
        initialAd();
        Emulator.restart();
        server.p = "0";
        try {
            for (String stat : new String[] {"&AdStat=7;&Place=s", "&Place=s"}) {
                int asked = server.requests.size();
                AdManager.ShowInitialAd(midlet(), 3, next, false);
                waitFor("the banner's image", () -> server.requests.size() == asked + 2);
                shown(InnerActiveAdScreen.class);
                String request = server.requests.get(server.requests.size() - 2);
                assertTrue(request, request.endsWith("&Size=0" + stat));
            }
        } finally {
            server.p = "1";
        }
    }

    /**
     * Binding and then closing a socket leaves a port with nothing listening, so connections are
     * refused. Without quit the library goes on to next; with quit it shows ExitScreen, whose
     * timer is cancelled so that the MIDlet stays up for later tests.
     */
    @Test
    public void noConnectionGoesOnOrEndsWhenQuit() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            AdManager.ShowInitialAd(midlet(), 3, next, false);
            Emulator.shows(next);
            AdManager.ShowInitialAd(midlet(), 3, next, true);
            shown(ExitScreen.class).t.cancel();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * A database warning in the reply does not stop the library, even with quit set: it goes on to
     * next.
     */
    @Test
    public void databaseWarningGoesOn() {
        server.mysqlWarning = true;
        try {
            AdManager.ShowInitialAd(midlet(), 3, next, true);
            Emulator.shows(next);
        } finally {
            server.mysqlWarning = false;
        }
    }

    /**
     * The leaving screen's ad request ends with Place=l. A second tap on the banner asks for the
     * content again but sends no second click report, so the request count stays the same.
     */
    @Test
    public void leavingScreenShowsTheOwnBannerAndReportsItsClick() throws Exception {
        int asked = asked(CONTENT);
        LeavingScreen leaving = new LeavingScreen(midlet(), true, 3);
        Emulator.show(leaving);
        waitFor("the banner", () -> pixel(leaving, 120, 20) == 0xF08214);
        assertTrue(server.requests.get(server.requests.size() - 2).endsWith("&Size=0&Place=l"));
        tap(leaving, 120, 20);
        waitFor("the content page", () -> asked(CONTENT) == asked + 1);
        int requests = server.requests.size();
        assertTrue(lastRequest().startsWith("http://adserver.example/apps/clickstat.php?AdID=7&"));
        tap(leaving, 120, 20);
        waitFor("the content page again", () -> asked(CONTENT) == asked + 2);
        assertEquals(requests, server.requests.size());
    }
}
