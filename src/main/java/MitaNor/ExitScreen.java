/*
 * Shows a full-screen error image on a black background and ends the application ten seconds after
 * the screen is built. The constructor picks the image set by screen width and loads it. It then
 * starts a one-shot timer whose task destroys the application through the static MitaNor_2
 * instance.
 */
package MitaNor;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExitScreen extends Canvas {

    public Image im;

    public ExitScreen(){       
        setFullScreenMode(true);

        int size;
        // Only an exact width of 240 selects the small image; any other width uses the 360x640
        // asset.
        if (this.getWidth() == 240) {
            size = 0;
        }
        else {
            size = 1;
        }

        try {
            if (size == 0) {
                im = Image.createImage("/error.png");
            } else {
                im = Image.createImage("/360x640/error.png");
            }
        } catch (Exception ex) {
        }
       

        // quit the application after 10 seconds
        t = new Timer();
        t.schedule(new TimerT(this),10000);

    }
    public Timer t;


    public static class TimerT extends TimerTask{
        private final ExitScreen owner;
           public TimerT(ExitScreen owner){
               this.owner=owner;
           }

           public void run(){
               MitaNor_2.instance.notifyDestroyed();
           }
        }

    protected void paint(Graphics g){
        g.setColor(0, 0, 0);
        g.fillRect(0, 0,360, 640);
        g.drawImage(im, 0,0, 0);
    }


}
