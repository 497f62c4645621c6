/*
 * Stand-in for the Inneractive ad SDK, which can't be had here. It reaches no ad network and shows
 * no ad: the system property inneractive.ad names what it reports, one of received, failed,
 * click, skip, default; unset, it is failed, as with no ad network.
 */
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {
    private static String Outcome() {
        String outcome = System.getProperty("inneractive.ad");
        return outcome == null ? "failed" : outcome;
    }

    /**
     * A blank 300x50 banner and its click URL, or null when the outcome is failed.
     */
    public static Vector getBannerAdData(MIDlet midlet) {
        if (Outcome().equals("failed")) {
            return null;
        }
        Vector ad = new Vector();
        ad.addElement(Image.createImage(300, 50));
        ad.addElement("http://inneractive.example/click");
        return ad;
    }

    public static void displayInterstitialAd(MIDlet midlet, final InneractiveAdEventsListener listener) {
        String outcome = Outcome();
        if (outcome.equals("received")) {
            listener.inneractiveOnReceiveAd();
        } else if (outcome.equals("click")) {
            // the user taps the interstitial once it shows
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    listener.inneractiveOnClickAd();
                }
            }.start();
        } else if (outcome.equals("skip")) {
            listener.inneractiveOnSkipAd();
        } else if (outcome.equals("default")) {
            listener.inneractiveOnReceiveDefaultAd();
        } else {
            listener.inneractiveOnFailedToReceiveAd();
        }
    }
}
