/*
 * Full-screen offer page that shows one background image sized to the layout. On a pointer
 * release, one bottom area returns to the LeavingScreen with the same ad flag and app id. The
 * other asks the platform to open the stored URL, and the application ends when the platform
 * reports that it must exit first.
 */
package rallevel;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BuyFullScreen extends Canvas {

    private int size;
    private Image backg = null;
    private final MIDlet midlet;
    private final String url;
    private final boolean ad;
    private int appid;


    public BuyFullScreen(String url, MIDlet midlet, boolean ad, int appid) {
        this.ad = ad;
        this.appid = appid;
        setFullScreenMode(true);
        this.midlet = midlet;
        this.url = url;
        // Only an exact width of 240 selects the small image.
        if (getWidth() == 240) {
            size = 0;
        } else {
            size = 1;
        }

        if (size == 0) {
            backg = ImageFunctions.LoadImage("/BuyFullScreen/buy_adfree_screen_240x320.png");
        } else {
            backg = ImageFunctions.LoadImage("/BuyFullScreen/buy_adfree_screen_360x640.png");

        }
    }

    protected void paint(Graphics g) {
        g.drawImage(backg, 0, 0, 0);
    }

    protected void pointerReleased(int x, int y) {
        if (size == 0) {
            // The bottom-left area leads to the LeavingScreen. The check below still runs, but its
            // x range (157 and up) does not overlap x up to 80.
            if (x <= 80 && y >= 254) {
                Display.getDisplay(midlet).setCurrent(new LeavingScreen(midlet, ad, appid));
            }

            try {
                if (x >= 157 && y >= 254) {
                    // platformRequest returns true when the request can be served only after the
                    // MIDlet exits, hence notifyDestroyed. A failed connection is ignored, and its
                    // stack trace is printed only on the large layout.
                    if (midlet.platformRequest(url) == true) {
                        midlet.notifyDestroyed();
                    }
                }
            } catch (ConnectionNotFoundException ex) {
            }
        } else {
            if (x <= 133 && y >= 523) {
                Display.getDisplay(midlet).setCurrent(new LeavingScreen(midlet, ad, appid));
               
            }
            try {
                if (x >= 226 && y >= 523) {
                    if (midlet.platformRequest(url) == true) {
                        midlet.notifyDestroyed();
                    }
                   
                }
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
}
