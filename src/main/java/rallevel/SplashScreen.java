/*
 * Shows a splash image, choosing the small one on a 240-wide screen and the big one otherwise.
 * showNotify starts a loop thread that ticks about every 40 ms. After 25*delay ticks, or on any
 * key or pointer release, next gets LoadResources and becomes current. lock makes that hand-over
 * happen once, and clearing thread in hideNotify or after the switch ends the loop.
 */
package rallevel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashScreen extends Canvas implements Runnable{
    private MIDlet midlet;
    private String bigURL,smallURL;
    private Image bigImage=null,smallImage=null;
    private int size;
    private Thread thread;
    private int timertick;
    private Displayable next;
    private final int delay;
    private boolean lock=false;

    public SplashScreen(MIDlet midlet,String bigURL,String smallURL,Displayable next,int delay)
    {
        setFullScreenMode(true);
        this.midlet=midlet;
        this.bigURL=bigURL;
        this.smallURL=smallURL;
        this.next=next;
        this.delay=delay;
        if (getWidth()==240) size=0; 
        else size=1;
        
        if (bigURL!=null) bigImage=ImageFunctions.LoadImage(bigURL);
        if (smallURL!=null) smallImage=ImageFunctions.LoadImage(smallURL);
    }

    protected void paint(Graphics g) {
        if (size==0)
        {
            if (smallImage!=null) g.drawImage(smallImage, 0, 0, 0);
        }
        else
        {
            if (bigImage!=null) g.drawImage(bigImage, 0, 0, 0);
        }
    }

    public void run() {
        // The loop ends once thread no longer refers to this thread, either because hideNotify
        // cleared it or the hand-over did.
        while (Thread.currentThread()==thread)
        {
            long last=System.currentTimeMillis();
            timertick++;
            // 25 ticks of 40 ms make one second: a delay of 3 switches after 75 ticks, about 3 s,
            // or later if ticks overrun.
            if (timertick>=25*delay && lock==false)
            {
                // lock is set before loading so the key and pointer handlers cannot switch again.
                // next must implement LateLoad, because it is cast to it.
                lock=true;

                ((LateLoad)next).LoadResources();
                Display.getDisplay(midlet).setCurrent(next);
                bigURL=null;
                smallURL=null;

                System.gc();

                thread=null; // End

            }
            long now=System.currentTimeMillis();
            // Sleeping for 40 ms minus the work time keeps ticks near 40 ms. Overruns sleep 0.
            double sleep=40-(now-last);
            if (sleep<=0) sleep=0;
            try
            {
                thread.currentThread().sleep((int)sleep);
            }
            catch (InterruptedException ex)
            {
            }

        }
    }

    protected void hideNotify() {
        thread=null;
    }

    protected void showNotify() {
        thread=new Thread(this);
        thread.start();
    }

    protected void keyReleased(int keyCode) {
        // The same hand-over as the timed path, taken at once on any key.
        if (lock==false)
        {
            lock=true;

            ((LateLoad)next).LoadResources();
            Display.getDisplay(midlet).setCurrent(next);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (lock==false)
        {
            lock=true;

            ((LateLoad)next).LoadResources();
            Display.getDisplay(midlet).setCurrent(next);
        }
    }

}
