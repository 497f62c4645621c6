/*
 * Shows a full-screen exit screen with a background image and, when ad is true, a banner fetched
 * from the network. The layout depends on screen width: 240 selects size 0, and any other width
 * uses coordinates for 360x640. The first showNotify starts run on a new thread, which fetches the
 * banner and then starts a TimerFunc chain that repaints every 100 ms. pointerReleased maps tap
 * regions to the banner, exit, social page and store page actions. The banner field is written by
 * that worker thread and read by paint and the touch handler; it stays null until the fetch
 * returns.
 */
package rallevel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import networking.NetworkManager;

public class LeavingScreen extends Canvas implements Runnable{
    private final MIDlet midlet;
    private final boolean ad;
    /**
     * 0 for a 240-pixel-wide screen, 1 otherwise. It picks the background, the tap rectangles and
     * the banner size requested in run.
     */
    private final int size;
    private final Image backg;
    private Image retImg=null;
    private Vector AD=null;
    private Thread thread;
    /**
     * Set by the first paint; once true, showNotify no longer starts the banner thread.
     */
    private boolean alreadyrun=false;
    private Timer timer;
    private Banner banner=null;
    private int appid;
    private boolean clickedad=false;

    public LeavingScreen(MIDlet midlet,boolean ad,int AppID)
    {
        setFullScreenMode(true);
        this.midlet=midlet;
        this.ad=ad;
        this.appid=AppID;

        // Exact match only: a width of 240 gives size 0, while widths such as 360 or 480 both give
        // size 1.
        if (getWidth()==240)
        {
            size=0;
        }
        else
        {
            size=1;
        }

        if (size==0)
        {
            backg=ImageFunctions.LoadImage("/LeavingScreen/like_240x320.png");
        }
        else
        {
             backg=ImageFunctions.LoadImage("/LeavingScreen/like_360x640.png");
        }
        timer=new Timer();

    }

    protected void pointerReleased(int x, int y) {
//<editor-fold defaultstate="collapsed" desc="Touch">
        if (size==0)
        {

            // Banner zone is the top 55 px, active only while a banner with a loaded image exists.
            // Until then, taps there match no branch and do nothing.
            if (y<=55 && ad && banner!=null && banner.adpg.banner!=null)
            {
                try
                {
                    // Own banners are reported once, on a thread of their own, as the report goes
                    // over the network. clickedad is set at once and cleared if the report fails,
                    // so the next tap retries. After a success, taps open AdContentURL instead.
                    if (banner.our && clickedad==false)
                    {
                        clickedad=true;
                        new Thread(new Runnable(){ public void run(){
                            clickedad=NetworkManager.ClickedBanner(midlet,banner);
                        }}).start();
                    }
                    else
                    {
                        // platformRequest returns true when the MIDlet must exit before the
                        // platform can handle the request, so the screen destroys itself only in
                        // that case.
                        if (midlet.platformRequest(banner.adpg.AdContentURL)) midlet.notifyDestroyed();
                    }
                }
                catch (ConnectionNotFoundException ex)
                {        
                    ex.printStackTrace();
                }
            }
            else if (x>=64 && x<=173 && y>=282)
            {
                midlet.notifyDestroyed();
            }
            else if (x>=64 && x<=173 && y>=221 && y<=272)
            {
                try
                {
                    if (midlet.platformRequest("http://www.social.example/studiopage")) midlet.notifyDestroyed();
                }
                catch (ConnectionNotFoundException ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                try {
                    // Store button, in the same column at y 165–215. Taps outside every rectangle
                    // end here and are ignored.
                    if (x>=64 && x<=173 && y>=165 && y<=215)
                    {
                        if (midlet.platformRequest("http://store.example/publisher/studio/")) midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) { }
            }

        }
        else
        {
            // Same flow as the 240 layout, scaled for 360x640: banner zone is the top 136 px and
            // buttons sit in column x 80–280.
            if (y<=136 && ad && banner!=null && banner.adpg.banner!=null)
            {
                try
                {
                    if (banner.our && clickedad==false)
                    {
                        clickedad=true;
                        new Thread(new Runnable(){ public void run(){
                            clickedad=NetworkManager.ClickedBanner(midlet,banner);
                        }}).start();
                    }
                    else
                    {
                        if (midlet.platformRequest(banner.adpg.AdContentURL)) midlet.notifyDestroyed();
                    }
                }
                catch (ConnectionNotFoundException ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            if (x>=80 && x<=280 && y>=580)
            {
                midlet.notifyDestroyed();
            }
            else if (x>=80 && x<=280 && y>=450 && y<=537)
            {
                try
                {
                    if (midlet.platformRequest("http://www.social.example/studiopage")) midlet.notifyDestroyed();
                }
                catch (ConnectionNotFoundException ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                try {
                    if (x>=80 && x<=280 && y>=327 && y<=415)
                    {
                        if (midlet.platformRequest("http://store.example/publisher/studio/")) midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
//</editor-fold>
    }

    // <editor-fold defaultstate="collapsed" desc="Timer">
    public static class TimerFunc extends TimerTask
    {
        private final LeavingScreen owner;

        public TimerFunc(LeavingScreen owner)
        {
            this.owner=owner;
        }

        /**
         * TimerTask instances cannot be scheduled twice, so each tick schedules a fresh TimerFunc
         * 100 ms later. Rescheduling in the catch keeps the repaint loop alive even if repaint
         * throws.
         */
        public void run()
        {
            try
            {
                owner.repaint();
                owner.timer.schedule(new TimerFunc(owner),100);
            }
            catch (Exception ex)
            {
                owner.timer.schedule(new TimerFunc(owner),100);
            }
        }

    }// </editor-fold>

    protected void paint(Graphics g)
    {
        // The background is drawn only if its image loaded.
        if (backg!=null) g.drawImage(backg,0,0,0);
        if (ad && banner!=null && banner.adpg.banner!=null)
        {
            // The banner is drawn at the top-left over the background, in the zone pointerReleased
            // treats as the banner.
            g.drawImage(banner.adpg.banner,0,0,0);
        }
        alreadyrun=true;
    }
    
    protected void showNotify() {
        // A thread object is made on every showNotify but started only before the first paint, so
        // the banner is fetched at most once in normal flow.
        thread=new Thread(this);
        if (alreadyrun==false)
        {
            thread.start();
        }
    }

    public void run() {
        // GetABanner runs on this worker thread with the layout size, app id and "l". The repaint
        // timer starts only after it returns, so the banner shows on the next timer tick.
        if (ad) banner=NetworkManager.GetABanner(midlet, size, appid, "l", false);
        timer.schedule(new TimerFunc(this), 100);
    }
}
