/*
 * Static helpers that switch the MIDlet's display to a pre-roll ad canvas or to a splash screen.
 * Each builds the canvas with the given next displayable and shows it at once.
 */
package rallevel;

import helper.AdBeforeEmptyCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class AdManager {

    public static void ShowInitialAd(MIDlet midlet, int AppID, Displayable next, boolean quit)
    {
        Display.getDisplay(midlet).setCurrent(new AdBeforeEmptyCanvas(midlet, AppID, next, quit));
    }


    public static void ShowSplash(MIDlet midlet, final String bigURL, final String smallURL, Displayable next, int delay){
        Display.getDisplay(midlet).setCurrent(new SplashScreen(midlet, bigURL, smallURL, next, delay));
    }
}
