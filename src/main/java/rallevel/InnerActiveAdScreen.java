/*
 * Blank canvas whose worker thread requests an interstitial ad once, then polls public flags about
 * 30 times a second. An error leads to ExitScreen when quit is true, or to next otherwise. A skip
 * goes to next. A default result goes to next or to OurAdScreenByPackage, depending on the
 * package's Skipdefault. A click starts a 500 ms timer that sets continuet. Each branch clears
 * thread, which ends the loop because it runs only while the current thread is still the stored
 * one.
 */
package rallevel;

import InneractiveSDK.IADView;

import MitaNor.ExitScreen;

import helper.SpecAdListener;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import networking.OurAdPackage;

public class InnerActiveAdScreen extends Canvas implements Runnable{

    Thread thread;
    boolean ad = false;
    private final MIDlet midlet;
    public static int go = 0;
    public boolean quit;
    private OurAdPackage adpg;
    private Displayable next;
    public boolean clicked=false;
    public boolean skipped = false;
    public boolean gotdefault = false;
    public boolean error = false;


    public Timer timer;
    public boolean continuet = false;

  public InnerActiveAdScreen(MIDlet midlet, boolean quit, OurAdPackage adpg, Displayable next) {
      this.midlet = midlet;
      this.quit = quit;
      this.adpg = adpg;
      this.next = next;
      setFullScreenMode(true);
  }


  public static class MyFunc extends TimerTask
   {
      private final InnerActiveAdScreen owner;
        public MyFunc(InnerActiveAdScreen owner)
         {
            this.owner=owner;
         }

        /**
         * Runs once, 500 ms after a click, sets continuet and ends the timer.
         */
        public void run() {
            
            owner.continuet = true;
            owner.timer.cancel();
            System.out.println("lejart");
        }
   }
   
  protected void paint(Graphics g) {
    }

    public void run() {
        while(Thread.currentThread() == this.thread )
        {
           long last = System.currentTimeMillis();

           // The ad flag makes the request run on the first pass only. The listener is given this
           // screen along with quit and next.
           if (!ad) {
               ad = true;
               System.out.println("specad");
               IADView.displayInterstitialAd(midlet,new SpecAdListener(this, midlet, quit, next));
               
           }

           if (error) {
             if (quit)
                 Display.getDisplay(midlet).setCurrent(new ExitScreen());
             else
                 Display.getDisplay(midlet).setCurrent(next);
             thread = null;
           }
            else if (clicked && !error) {
              timer = new Timer();
              timer.schedule(new MyFunc(this), 500);
              thread = null;
           }
            else if (skipped && !error) {
                Display.getDisplay(midlet).setCurrent(next);
                thread = null;
            }
            else if (gotdefault) {
                if (adpg.Skipdefault==1) {
                Display.getDisplay(midlet).setCurrent(next);
                thread = null;
                }
                else {
                    Display.getDisplay(midlet).setCurrent(new OurAdScreenByPackage(midlet, quit, next, adpg));
                    thread = null;
                }
            }
            
            
           repaint();
           // keep the loop at about 30 iterations per second
           long now = System.currentTimeMillis();
           // The sleep is whatever remains of a 33.3 ms frame. For example, a 10 ms pass sleeps
           // about 23 ms, and passes longer than a frame sleep 0.
           double sleep = (1000.0 / 30.0) - (now - last);
           if (sleep <= 0) { sleep = 0; }

            try
            {
                Thread.currentThread().sleep((int)sleep);
            }
            catch(InterruptedException e)
            {
            }

        }
    }

    
    protected void showNotify()
    {
        // A fresh thread replaces any earlier one, which then leaves its loop at its next check.
        // If a click was already recorded, PressToContinue is shown and the new thread is stopped
        // the same way.
        thread = new Thread( this );
        thread.start();
        if (clicked) {
            Display.getDisplay(midlet).setCurrent(new PressToContinue(midlet, next));
            thread = null;
        }
    }

    protected void hideNotify()
    {
    }


}
