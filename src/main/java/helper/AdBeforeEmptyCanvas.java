/*
 * Full-screen canvas that fetches one ad banner on a background thread when first shown. It then
 * either hands off to another screen or draws the banner with a button strip and waits for a tap.
 * showNotify starts run, which asks NetworkManager.GetABanner for a banner and branches on the
 * banner's state. pointerPressed then sends taps either to the next displayable or to ClickedIt.
 * The ad flag makes the fetch happen only once per instance.
 */
package helper;

import rallevel.Banner;
import MitaNor.ExitScreen;
import rallevel.ImageFunctions;
import rallevel.InnerActiveAdScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import networking.NetworkManager;

public class AdBeforeEmptyCanvas extends Canvas implements Runnable{
    private MIDlet midlet;
    private Displayable next;
    private String errorImUrl;
    private Thread thread;
    private int timertick=0;
    public static int go=0;
    public boolean ad=false;
    private int state=0;//0=Ad keresési screen, 1=banner + GO/SKIP gombok
    private Image bg=null;
    private int size=0;//0= 240x320 1= 360x640
    private Image alsosav=null;
    private boolean clicklock=false;
    private final boolean quit;
    private final int AppID;
    private Banner banner;
    public AdBeforeEmptyCanvas(MIDlet midlet,int AppID,Displayable next,boolean quit) {
        this.setFullScreenMode(true);
        // Any width other than 240 is treated as the larger layout, and both the image set and the
        // touch regions below follow this choice.
        if (this.getWidth()==240){
            size=0;
        } else {
            size=1;
        }
        this.AppID=AppID;
        if (size==0){
            bg=ImageFunctions.LoadImage("/ad_request_240x320.png");
            alsosav=ImageFunctions.LoadImage("/go+skip_buttons_240x320.png");
        } else {
            bg=ImageFunctions.LoadImage("/ad_request_360x640.png");
            alsosav=ImageFunctions.LoadImage("/go+skip_buttons_360x640.png");
        }
        this.midlet=midlet;
        this.next=next;
        this.quit=quit;
    }
    protected void paint(Graphics g) {
        g.setColor(255,255,255);
        g.fillRect(0,0,360,640);
        if (this.state==0){
            g.drawImage(this.bg,0,0,0);
        } else {
            // Centres the banner vertically: a 100-pixel-tall banner on a 320-high screen is drawn
            // at y=110.
            if (banner!=null)
            if (banner.adpg.banner!=null)
            g.drawImage(this.banner.adpg.banner,0,this.getHeight()/2-banner.adpg.banner.getHeight()/2,0);
            g.drawImage(this.alsosav,0,this.getHeight()-this.alsosav.getHeight(),0);
        }
        g.setColor(40,40,40);
    }
    public void run() {
        // ad is set before the network call, so a showNotify during the fetch does not start a
        // second request.
        if (!this.ad){
            this.ad=true;
            this.banner=NetworkManager.GetABanner(this.midlet,this.size,this.AppID,"s",true);
            // A mysql_error banner switches to next here, but because it is non-null it still
            // reaches the state 1 branch below.
            if (this.banner!=null)
            if (this.banner.state.equals("mysql_error"))
             Display.getDisplay(this.midlet).setCurrent(this.next);
            if (this.banner==null){
                if (this.quit){
                    Display.getDisplay(this.midlet).setCurrent(new ExitScreen());
                } else {
                    Display.getDisplay(this.midlet).setCurrent(this.next);
                }
            } else {
                if (this.banner.state.equals("fullscreenad")){
                    Display.getDisplay(this.midlet).setCurrent(new InnerActiveAdScreen(this.midlet,this.quit,this.banner.adpg,this.next));
                } else {
                    this.state=1;
                    this.repaint();
                }
            }
        }
    }
    protected void pointerPressed(int x,int y){
        if (this.state==1){
            if (this.size==0){
                // A tap in the left part of the bottom strip (x below 120) skips to next, and taps
                // above the strip or on its right side report a click. For size 0, a y of 261 or
                // 262 matches neither branch and is ignored.
                if (y>=263&&x<120){
                    Display.getDisplay(this.midlet).setCurrent(this.next);
                } else if (y<=260||(y>=263&&x>=120)){
                    // The click runs on its own thread because ClickedIt makes an HTTP request and
                    // may open a platform request.
                    new Thread(new Runnable(){ public void run(){ ClickedIt(); } }).start();
                }
            } else if (this.size==1){
                // Same split for the 640-high layout; here y from 541 to 546, and x exactly 120
                // inside the strip, do nothing.
                if (y>=547&&x<120){
                    Display.getDisplay(this.midlet).setCurrent(this.next);
                } else if (y<=540||(y>=547&&x>120)){
                    new Thread(new Runnable(){ public void run(){ ClickedIt(); } }).start();
                }
            }
        }
    }
    protected void keyPressed(int keyCode){
    }
    protected void hideNotify() {
        // Only drops the reference; a fetch already running keeps going.
        this.thread=null;
    }
    protected void showNotify() {
        if (!this.ad){
            this.thread=new Thread(this);
            this.thread.start();
        }
    }
    /**
     * Synchronized together with clicklock, so only the first tap reports the click and opens the
     * ad's content URL; later taps return at once.
     */
    public synchronized void ClickedIt(){
        if (!this.clicklock){
            this.clicklock=true;
            NetworkManager.ClickedBanner(this.midlet,this.banner);
            
        }
    }
}
