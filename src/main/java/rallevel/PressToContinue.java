/*
 * Draws a tap-to-resume image chosen by whether the screen is 240 wide, and on any pointer release
 * switches the display to the Displayable given at construction.
 */
package rallevel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class PressToContinue extends Canvas {
    private int size;
    private Image bg;
    private final Displayable next;
    private final MIDlet midlet;

    public PressToContinue(MIDlet midlet,Displayable next) {
        setFullScreenMode(true);

        this.midlet=midlet;
        this.next=next;
        if (getWidth()==240) size=0;
        else size=1;

        if (size==0)
        {
            bg=ImageFunctions.LoadImage("/taptoresume_240.png");
        }
        else
        {
            bg=ImageFunctions.LoadImage("/taptoresume_360.png");
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(bg, 0, 0, 0);
    }

    /**
     * Tap position is ignored. Keys are not handled, so only touch leaves this screen.
     */
    protected void pointerReleased(int x, int y) {
        Display.getDisplay(midlet).setCurrent(next);
    }

}
