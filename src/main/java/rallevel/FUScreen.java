/*
 * Final screen with link buttons and an optional banner. When shown before its first paint, it
 * starts a thread that immediately asks the platform to open a fixed web address. Releases in the
 * top band follow the banner. Own banners have their click reported once through NetworkManager;
 * otherwise the ad URL is opened. Lower bands exit the application or open one of two fixed
 * addresses. Any platform request that reports the MIDlet must quit ends the application.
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

public class FUScreen extends Canvas implements Runnable {

    private final MIDlet midlet;
    private final boolean ad;
    private final int size;
    private final Image backg;
    private Image retImg;
    private Vector AD;
    private Thread thread;
    /**
     * This becomes true after the first paint. From then on showNotify no longer starts the
     * startup request.
     */
    private boolean alreadyrun;
    private Timer timer;
    private Banner banner = null;
    private int appid;
    /**
     * Set once a banner click is reported successfully. Later taps on an own banner then fall
     * through to opening the ad URL instead of reporting again.
     */
    private boolean clickedad;

    public FUScreen(MIDlet midlet, boolean ad, int AppID) {
        alreadyrun = false;
        clickedad = false;
        AD = null;
        retImg = null;
        setFullScreenMode(true);
        this.midlet = midlet;
        this.ad = ad;
        appid = AppID;
        if (this.getWidth() == 240) {
            size = 0;
        } else {
            size = 1;
        }

        if (size == 0) {
            backg = ImageFunctions.LoadImage("/LeavingScreen/like_240x320.png");
        } else {
            backg = ImageFunctions.LoadImage("/LeavingScreen/like_360x640.png");

        }
        timer = new Timer();
    }

    protected void pointerReleased(int x, int y) {
        if (size == 0) {
            // The banner area is y up to 55 here and 136 on the large layout. It responds only
            // when ads are on and the banner has an image.
            if (y <= 55 && ad == true && banner!=null && banner.adpg.banner!=null) {
                try {
                    if (banner.our && clickedad==false) {
                        boolean ret = NetworkManager.ClickedBanner(midlet, banner);
                        if (ret) {
                            clickedad = true;
                        }
                    } else if (midlet.platformRequest(banner.adpg.AdContentURL) == true) {
                        midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else if (x >= 64 && x <= 173 && y >= 282) {
                midlet.notifyDestroyed();
            } else if (x >= 64 && x <= 173 && y >= 221 && y <= 272) {
                try {
                    if (midlet.platformRequest("http://www.social.example/sample-publisher") == true) {

                        midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if (x >= 64 && x <= 173 && y >= 165 && y <= 215) {

                        if (midlet.platformRequest("http://store.example/publisher/sample/") == true) {

                            midlet.notifyDestroyed();
                        }
                    }
                } catch (ConnectionNotFoundException ex) {
                }
            }
        } else {
            if (y <= 136 && ad == true && banner!=null && banner.adpg.banner!=null) {
                try {
                    if (banner.our && clickedad==false) {
                        boolean ret = NetworkManager.ClickedBanner(midlet, banner);
                        if (ret) {
                            clickedad = true;
                        }
                    } else if (midlet.platformRequest(banner.adpg.AdContentURL) == true) {
                        midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else if (x >= 80 && x <= 280 && y >= 580) {
                midlet.notifyDestroyed();
            } else if (x >= 80 && x <= 280 && y >= 450 && y <= 537) {
                try {
                    if (midlet.platformRequest("http://www.social.example/sample-publisher") == true) {
                        midlet.notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if (x >= 80 && x <= 280 && y >= 327 && y <= 415) {
                        if (midlet.platformRequest("http://store.example/publisher/sample/") == true) {
                            midlet.notifyDestroyed();
                        }
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Repaint loop: each run repaints the owner and schedules a fresh task 100 ms later on the
     * owner's timer, even after an exception. The chain lasts until that timer is cancelled.
     */
    public static class TimerFunc extends TimerTask {

        private final FUScreen owner;

        public TimerFunc(FUScreen owner) {
            this.owner = owner;
        }

        public void run() {
            try {
                owner.repaint();
                owner.timer.schedule(new TimerFunc(owner), 100);
            } catch (Exception ex) {
                owner.timer.schedule(new TimerFunc(owner), 100);
            }
        }
    }
    
    protected void paint(Graphics g) {
        if (backg != null) {
        }
        // The banner, when present, is drawn over the top-left corner of the background.
        g.drawImage(backg, 0, 0, 0);
        if (ad == true && banner!=null) {
            if (banner.adpg.banner != null) {
                g.drawImage(banner.adpg.banner, 0, 0, 0);
            }
        }
        alreadyrun = true;
    }

    protected void showNotify() {
        // A new Thread object is made on every show, but it is started only while the screen has
        // not yet been painted.
        thread = new Thread(this);
        if (!alreadyrun) {
            thread.start();
        }
    }

    public void run() {
        try {
            if (midlet.platformRequest("http://www.social.example/sample-publisher") == true) {
                midlet.notifyDestroyed();
            }
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        // Cancelling the timer after the request stops any TimerFunc repaint chain on it.
        timer.cancel();
    }
}
